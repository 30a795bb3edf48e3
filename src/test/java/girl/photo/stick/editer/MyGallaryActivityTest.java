/*
 * Robolectric tests of the album screen. open writes small JPEGs into Pictures/modiApp before the
 * activity starts, and the tests expect the activity to list them. grid gives the RecyclerView a
 * real size so that cells exist, and tap opens the full-screen dialog on one cell. The tests then
 * drive share, wallpaper, delete and back from that state.
 */
package girl.photo.stick.editer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyGallaryActivityTest {

    /**
     * Each width makes one 4 px tall file named img<width>.jpg, so widths 4 and 6 give img4.jpg
     * and img6.jpg. With no widths the folder is left empty.
     */
    private MyGallaryActivity open(int... widths) throws Exception {
        // As on a device, Pictures lies under the storage root the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "modiApp");
        // mkdirs also creates missing parents and does nothing if the folder already exists.
        dir.mkdirs();
        for (int w : widths) {
            Bitmap b = Bitmap.createBitmap(w, 4, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF3366CC);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "img" + w + ".jpg"))) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The files exist before setup, so the activity sees them from its first listing.
        MyGallaryActivity activity = Robolectric.buildActivity(MyGallaryActivity.class).setup().get();
        // Runs the main-looper tasks posted during setup before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecyclerView grid(MyGallaryActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerViewGalleryPhoto);
        // The list is measured and laid out by hand at 480 × 480 so it creates its cells.
        // GalleryAdapter then makes each cell 480 / 3 = 160 px tall, so both test images fit.
        int spec = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 480, 480);
        return rv;
    }

    private Dialog tap(MyGallaryActivity activity, int p) {
        // The child index equals the adapter position here because the grid is laid out from the
        // top with every cell visible.
        grid(activity).getChildAt(p).performClick();
        // The full-screen view is the latest dialog shown. It must be showing, and its pager must
        // open on the tapped image.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(p, ((ViewPager) dialog.findViewById(R.id.viewPager)).getCurrentItem());
        return dialog;
    }

    @Test
    public void noImagesShowNoCells() throws Exception {
        // An empty folder gives a grid with no cells.
        assertEquals(0, grid(open()).getChildCount());
    }

    @Test
    public void tapShowsTheImageFullScreenAndShareSendsIt() throws Exception {
        MyGallaryActivity activity = open(4, 6);
        // Two files give two cells.
        assertEquals(2, grid(activity).getChildCount());
        tap(activity, 1).findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser wrapping an ACTION_SEND of a JPEG.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is sent as a content URI under the app's FileProvider authority, not as a file
        // path, and the URI's last segment is the file's name.
        assertEquals("content", uri.getScheme());
        assertEquals("girl.photo.stick.editer.myfileprovider", uri.getAuthority());
        assertEquals(new File(activity.imagePaths.get(1)).getName(), uri.getLastPathSegment());
    }

    @Test
    public void setAsWallpaperSetsTheImageInView() throws Exception {
        MyGallaryActivity activity = open(4, 6);
        tap(activity, 1).findViewById(R.id.imgSetAs).performClick();
        // The shadow keeps the bitmap last set as the system wallpaper.
        Bitmap wall = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The images differ in width.
        assertEquals(BitmapFactory.decodeFile(activity.imagePaths.get(1)).getWidth(), wall.getWidth());
        // The toast text is the activity's literal message.
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheImage() throws Exception {
        MyGallaryActivity activity = open(4, 6);
        File file = new File(activity.imagePaths.get(1));
        Dialog full = tap(activity, 1);
        // The first delete shows a confirmation, and answering no keeps the file.
        full.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_no).performClick();
        assertTrue(file.exists());
        full.findViewById(R.id.imgDelete).performClick();
        // A second delete answered yes removes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertFalse(file.exists());
        // Laying the grid out again shows the adapter's count after the removal.
        assertEquals(1, grid(activity).getChildCount());
    }

    @Test
    public void backArrowFinishes() throws Exception {
        MyGallaryActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child, and clicking each ImageButton
        // presses it without needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
