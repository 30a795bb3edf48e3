/*
 * The start screen has two buttons, one opening the editor screen and the other the album, each as
 * a new activity on top of this one with no result expected back.
 */
package girl.photo.stick.editer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both listeners only build an explicit Intent for the target class. MainActivityTest
        // clicks these buttons and follows the intents.
        findViewById(R.id.btnEditor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WWEPhotoActivity.class));
            }
        });
        findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyGallaryActivity.class));
            }
        });
    }
}
