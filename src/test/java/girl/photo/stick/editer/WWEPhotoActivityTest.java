/*
 * Robolectric tests of the editor screen. start grants the named permissions, puts Pictures under
 * the storage root, sets the shared photo before onCreate reads it, and idles the looper. The
 * helpers synthesise touches, render views to bitmaps, read the bitmap an ImageView holds, and
 * poll with waitFor. Each test drives one feature from end to end: picking and cropping, stickers
 * and stamps, moving and scaling, saving, filters, text and back.
 */
package girl.photo.stick.editer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import girl.photo.stick.editer.CommonDataUtils.SharedBitmapHolder;
import girl.photo.stick.editer.sticker.view.StickerView;

import org.junit.Test;
import uz.shift.colorpicker.LineColorPicker;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WWEPhotoActivityTest {
    /**
     * The solid photo colour that the crop and filter tests compare pixels against.
     */
    private static final int PHOTO = Color.rgb(40, 120, 200);

    private WWEPhotoActivity start(Bitmap photo, String... permissions) {
        // With no names given nothing is granted, so permission-guarded buttons take the path that
        // asks for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // As on a device, Pictures lies under the storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The holder is static and outlives each test, so every start sets it, to null when a test
        // needs no photo.
        SharedBitmapHolder.bitmap = photo;
        WWEPhotoActivity activity = Robolectric.buildActivity(WWEPhotoActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * With one colour throughout, any pixel is a fair sample of the whole image.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle() {
        // Runs every task due on the main looper, including posted layout and adapter work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while other threads (Glide's, uCrop's) work, until done. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Allows at most 500 rounds of idle plus a 10 ms sleep, about 5 s, before the final check.
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails here rather than in a later step.
        assertTrue(done.call());
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view as it appears on screen, frames and handles included, for pixel checks.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap shown(ImageView view) {
        // Returns the bitmap itself, in its own pixel coordinates, not as scaled into the view.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event at view coordinates. Dispatching it through the view lets
        // its listeners and children handle it as a real touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static View item(RecyclerView list, int position) {
        // Holders exist only for laid-out positions, so that item must be in view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ViewGroup canvas(Activity activity) {
        // rel1 is the view group that stickers are added to, as the tests count its children.
        return (ViewGroup) activity.findViewById(R.id.rel1);
    }

    /** Taps the first sticker of the row and waits until it stands, laid out, on the canvas. */
    private static ViewGroup addFirstSticker(Activity activity) throws Exception {
        item((RecyclerView) activity.findViewById(R.id.recyclerViewWWE), 0).performClick();
        ViewGroup canvas = canvas(activity);
        // currentSticker is a static field on the activity. The wait ends once it is set and
        // attached to the canvas, since loading runs through Glide.
        waitFor(() -> WWEPhotoActivity.currentSticker != null && WWEPhotoActivity.currentSticker.getParent() == canvas);
        // One more idle lays the new sticker out, so onSizeChanged has centred it.
        idle();
        return canvas;
    }

    @Test
    public void galleryPicksAndCropsAPhoto() throws Exception {
        WWEPhotoActivity activity = start(null);
        // Without READ_EXTERNAL_STORAGE the button asks for it, which shows as a started request
        // with code 3.
        activity.findViewById(R.id.btnGallry).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(3, shadow.getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnGallry).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        assertEquals("image/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // A cancelled pick starts nothing further.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        // Writes a real 60 × 40 JPEG for uCrop to decode.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            solid(60, 40, PHOTO).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A successful pick starts uCrop with its own request code.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);

        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        idle();
        // Pressing uCrop's crop menu item makes it write the output and set its result; waitFor
        // polls until the result intent exists.
        cropActivity.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        waitFor(() -> shadowOf(cropActivity).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Intent result = shadowOf(cropActivity).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(UCrop.getOutput(result).getPath());
        // The output must be square, and its centre's blue channel must stay within 8 of the
        // photo's to allow for JPEG loss.
        assertEquals(cropped.getHeight(), cropped.getWidth());
        assertEquals(Color.blue(PHOTO), Color.blue(cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2)), 8);

        // Delivering the crop result must put a bitmap in the shared holder and show that same
        // instance in image_view.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, result);
        assertNotNull(SharedBitmapHolder.bitmap);
        assertSame(SharedBitmapHolder.bitmap, shown((ImageView) activity.findViewById(R.id.image_view)));
    }

    @Test
    public void stickersAndStampsAreAddedSelectedMovedAndDeleted() throws Exception {
        WWEPhotoActivity activity = start(null);
        View stickerList = activity.findViewById(R.id.ww_sticker_list);
        // sticker1 toggles the sticker list between visible and invisible.
        activity.findViewById(R.id.sticker1).performClick();
        assertEquals(View.VISIBLE, stickerList.getVisibility());
        activity.findViewById(R.id.sticker1).performClick();
        assertEquals(View.INVISIBLE, stickerList.getVisibility());

        ViewGroup canvas = canvas(activity);
        int before = canvas.getChildCount();
        // Tapping the first sticker cell adds one child to the canvas once loading ends, and that
        // child becomes currentSticker.
        item((RecyclerView) activity.findViewById(R.id.recyclerViewWWE), 0).performClick();
        waitFor(() -> canvas.getChildCount() == before + 1);
        StickerView first = (StickerView) canvas.getChildAt(before);
        assertSame(first, WWEPhotoActivity.currentSticker);

        // sticker2 shows the stamp panel, and tapping stamp 1 adds a second StickerView above the
        // first.
        activity.findViewById(R.id.sticker2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llWWESticker).getVisibility());
        item((RecyclerView) activity.findViewById(R.id.recyclerViewWWESticker), 1).performClick();
        waitFor(() -> canvas.getChildCount() == before + 2);
        StickerView second = (StickerView) canvas.getChildAt(before + 1);
        // Idling lets the stamp be laid out and centred before its pixels are read.
        idle();
        assertSame(second, WWEPhotoActivity.currentSticker);
        // Only the selected sticker shows its red delete handle at its top left corner (96 px art, centred).
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        // The point (cx - 48, cy - 48) is the top left corner of a 96 px image centred on the
        // canvas, where the handle is drawn.
        assertEquals(Color.RED, drawn(second).getPixel((int) cx - 48, (int) cy - 48));
        assertNotEquals(Color.RED, drawn(first).getPixel((int) cx - 48, (int) cy - 48));

        // A drag moves the stamp; its delete handle then sits at the new corner, inside its old bounds.
        touch(canvas, MotionEvent.ACTION_DOWN, cx, cy);
        // The down before this lands on the stamp, the topmost child, in MOVE mode, and this move
        // shifts its matrix by (30, 20).
        touch(canvas, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(canvas, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        // The stamp's top left corner is now (cx - 48 + 30, cy - 48 + 20) = (cx - 18, cy - 28), so
        // this down lands on its delete handle.
        touch(canvas, MotionEvent.ACTION_DOWN, cx - 18, cy - 28);
        // Only the stamp is removed, and the first sticker stays at its index.
        assertEquals(before + 1, canvas.getChildCount());
        assertSame(first, canvas.getChildAt(before));
    }

    /**
     * Builds a two-pointer event with both fingers at y = 0, so the span is just |x1 - x0|.
     * Pointer 1 gets id 1 so the two ids differ.
     */
    private static void pinch(View view, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[1].x = x1;
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates are meta and button state 0, x and y precision 1,
        // and device, edge flags, source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void photoMovesAndScalesAndAStickerResizesAboutItsCentre() throws Exception {
        // Uses a 200 × 100 photo.
        WWEPhotoActivity activity = start(solid(200, 100, PHOTO));
        ImageView photo = (ImageView) activity.findViewById(R.id.image_view);
        boolean[] clicked = {false};
        // Setting a click listener also makes the photo clickable, so its own handling consumes
        // the down and the moves keep reaching its touch listener.
        photo.setOnClickListener(v -> clicked[0] = true);
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_UP, 50, 50);
        idle();
        // A tap with no move still reaches the click listener.
        assertTrue(clicked[0]);
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving from (50, 50) to (80, 60) grows the translation by (30, 10).
        touch(photo, MotionEvent.ACTION_MOVE, 80, 60);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(10, photo.getTranslationY(), 0.01);
        // The second finger lands at x = 200 with the first at 100, giving a span of 100. Pointer
        // index 1 is packed into the action.
        pinch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        // The second finger moves to 300, so the span becomes 200 and the scale goes from 1 to 1 ×
        // 200 / 100 = 2.
        pinch(photo, MotionEvent.ACTION_MOVE, 100, 300);
        assertEquals(2, photo.getScaleX(), 0.01);

        ViewGroup canvas = addFirstSticker(activity);
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        // This is the resize handle at the bottom right of the 96 px sticker centred on the
        // canvas.
        touch(canvas, MotionEvent.ACTION_DOWN, cx + 48, cy + 48);
        // The distance from the centre doubles from 48√2 to 96√2, so the sticker scales by 2 about
        // its centre to 192 px.
        touch(canvas, MotionEvent.ACTION_MOVE, cx + 96, cy + 96);
        touch(canvas, MotionEvent.ACTION_UP, cx + 96, cy + 96);
        // The new top left corner, (cx - 96, cy - 96), holds the delete handle, and touching it
        // removes the sticker from the canvas.
        touch(canvas, MotionEvent.ACTION_DOWN, cx - 96, cy - 96);
        assertNull(WWEPhotoActivity.currentSticker.getParent());
    }

    @Test
    public void saveWritesTheCanvasWithoutFramesAndOpensTheAlbum() throws Exception {
        WWEPhotoActivity activity = start(solid(200, 100, PHOTO));
        ViewGroup canvas = addFirstSticker(activity);

        // Without the permission, Save asks for it and leaves the editor usable.
        activity.findViewById(R.id.save).performClick();
        // Code 3 is the same request the gallery button makes when its permission is missing.
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, one click saves, shows a toast and opens the album.
        activity.findViewById(R.id.save).performClick();
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MyGallaryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // savedFile is a static field on the activity that the test reads to find the written
        // file.
        File saved = WWEPhotoActivity.savedFile;
        // The album's static path list must contain the file, so it was written where the album
        // looks.
        assertTrue(MyGallaryActivity.getImagePaths().contains(saved.getAbsolutePath()));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // Cropped to the photo, which fits the canvas width at half its height.
        assertEquals(canvas.getWidth(), image.getWidth());
        // The fitted height may round differently, hence the 1 px tolerance.
        assertEquals(canvas.getWidth() / 2f, image.getHeight(), 1);
        Bitmap sticker = drawn(WWEPhotoActivity.currentSticker);
        // After saving, the sticker shows no red handle at its corner.
        assertNotEquals(Color.RED, sticker.getPixel(canvas.getWidth() / 2 - 48, canvas.getHeight() / 2 - 48));
    }

    @Test
    public void effectsShowFilteredThumbnailsAndApplyTheTappedFilter() {
        WWEPhotoActivity activity = start(solid(200, 100, PHOTO));
        View panel = activity.findViewById(R.id.thumblayout);
        // The effect button toggles the thumbnail panel.
        activity.findViewById(R.id.effect).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle();
        RecyclerView thumbnails = (RecyclerView) activity.findViewById(R.id.thumbnails);
        // There are six filter entries.
        assertEquals(6, thumbnails.getAdapter().getItemCount());
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < 6; i++) {
            // Holders are created and bound by hand, so all six are checked whatever the list
            // shows on screen.
            RecyclerView.ViewHolder holder = thumbnails.getAdapter().createViewHolder(thumbnails, 0);
            thumbnails.getAdapter().bindViewHolder(holder, i);
            colours.add(shown((ImageView) holder.itemView).getPixel(320, 320));
        }
        // Six distinct colours mean no two filters give the same result on this photo.
        assertEquals(6, colours.size());

        ImageView photo = (ImageView) activity.findViewById(R.id.image_view);
        // The rendered centre pixel of the unfiltered photo is PHOTO.
        int centre = drawn(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertEquals(PHOTO, centre);
        // Filter 2 changes the shown bitmap's colour at that point.
        item(thumbnails, 2).performClick();
        assertNotEquals(centre, shown(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        // Filter 0 brings back the photo's original colour.
        item(thumbnails, 0).performClick();
        assertEquals(centre, shown(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2));

        // A second tap hides the panel.
        activity.findViewById(R.id.effect).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void textBecomesASelectedStickerInThePickedColour() throws Exception {
        WWEPhotoActivity activity = start(null);
        // textbox opens TextActivity for a result with request code 444.
        activity.findViewById(R.id.textbox).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(444, request.requestCode);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        LineColorPicker picker = (LineColorPicker) text.findViewById(R.id.picker);
        int[] colours = text.getResources().getIntArray(R.array.line_colors);
        // The picker starts on the fourth colour of line_colors.
        assertEquals(colours[3], picker.getColor());

        // Done with empty text shows a toast and keeps the screen open.
        text.findViewById(R.id.done).performClick();
        assertEquals(text.getString(R.string.toast_empty_text), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.text)).setText("Hello");
        // An x of 1.5 cell widths lies in the middle of cell 1, since 1.5 / n × n = 1.5, truncated
        // to 1.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() * 1.5f / colours.length, picker.getHeight() / 2f);
        text.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        Bitmap png = BitmapFactory.decodeFile(result.getStringExtra("text_path"));
        // Anti-aliased edge pixels are partly transparent and skipped. Every fully opaque pixel
        // must be the picked colour, and there must be at least one.
        int opaque = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                if (Color.alpha(png.getPixel(x, y)) == 255) {
                    assertEquals(colours[1], png.getPixel(x, y));
                    opaque++;
                }
            }
        }
        assertTrue(opaque > 0);

        ViewGroup canvas = canvas(activity);
        int before = canvas.getChildCount();
        // Feeding the result back to the editor adds one sticker on top and makes it
        // currentSticker.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(before + 1, canvas.getChildCount());
        assertSame(canvas.getChildAt(before), WWEPhotoActivity.currentSticker);
    }

    @Test
    public void backOpensTheStartScreen() {
        WWEPhotoActivity activity = start(null);
        // The back image starts MainActivity.
        activity.findViewById(R.id.Iv_back_img).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
