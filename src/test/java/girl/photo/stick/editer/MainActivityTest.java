/*
 * A Robolectric test that clicks both start-screen buttons and checks which activity each click
 * starts. It then builds each started activity from its intent to confirm its layout inflates with
 * a known view.
 */
package girl.photo.stick.editer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheEditorAndTheAlbum() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnEditor).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the later call sees
        // only the album's intent.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(WWEPhotoActivity.class.getName(), editor.getComponent().getClassName());
        // Building the editor from the captured intent runs its onCreate, and finding rel1 shows
        // its layout was set.
        assertNotNull(Robolectric.buildActivity(WWEPhotoActivity.class, editor).setup().get().findViewById(R.id.rel1));
        activity.findViewById(R.id.btnAlbum).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyGallaryActivity.class.getName(), album.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(MyGallaryActivity.class, album).setup().get().findViewById(R.id.recyclerViewGalleryPhoto));
    }
}
