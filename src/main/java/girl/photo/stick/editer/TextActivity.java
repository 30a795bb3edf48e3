/*
 * When Done is tapped, the typed text is checked, measured with a Paint sized to the screen
 * density and drawn into a bitmap cut to the text's own bounds. That bitmap is written to the app
 * cache, and the file's path goes back to the caller as the result.
 */
package girl.photo.stick.editer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import uz.shift.colorpicker.LineColorPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws the typed text in the picked colour and returns it to the editor as a PNG ("text_path"). */
public class TextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText editText = findViewById(R.id.text);
        final LineColorPicker picker = findViewById(R.id.picker);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Text made only of spaces would measure as empty bounds and so a zero-sized
                // bitmap, so the screen stays open with a toast instead.
                if (text.trim().length() == 0) {
                    Toast.makeText(TextActivity.this, R.string.toast_empty_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(picker.getColor());
                // This is 48 dp in pixels, so at density 2 the text size is 96 px.
                paint.setTextSize(48 * getResources().getDisplayMetrics().density);
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                // Text bounds are relative to the baseline origin, with top negative. Drawing at
                // (-left, -top) puts the glyphs' top left at the bitmap's (0, 0): bounds (2, -35,
                // 120, 10) give a 118 × 45 bitmap drawn at (-2, 35).
                new Canvas(bitmap).drawText(text, -bounds.left, -bounds.top, paint);
                // The file name is always the same, so each Done overwrites the previous text
                // image.
                File file = new File(getCacheDir(), "text.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    // If the write fails, no result is set and the screen stays open.
                    e.printStackTrace();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("text_path", file.getPath()));
                finish();
            }
        });
    }
}
