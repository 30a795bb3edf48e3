/*
 * Runs a one-screen photo editor. It shows the bitmap held in SharedBitmapHolder and lets the user
 * replace it through a gallery pick followed by a uCrop crop. Stickers from two drawable lists, or
 * a text image returned by TextActivity, go over the photo, and a row of filter thumbnails
 * previews filters on the photo view. Every sticker source ends in addStickerBitmap, which adds a
 * StickerView to canvasLayout and makes it the one sticker in edit mode through currentSticker.
 * Saving runs captureCanvas, cropToContent and then saveBitmap, which writes a JPEG and opens
 * MyGallaryActivity. The deselect and hide helpers are static and read static views, so they
 * depend on onCreate having assigned canvasLayout and stickerFrame.
 */
package girl.photo.stick.editer;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.yalantis.ucrop.UCrop;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import girl.photo.stick.editer.CommonDataUtils.SharedBitmapHolder;
import girl.photo.stick.editer.adapter.StampAdapter;
import girl.photo.stick.editer.adapter.StickerAdapter;
import girl.photo.stick.editer.controls.ControlsView;
import girl.photo.stick.editer.controls.editor.EditorBase;
import girl.photo.stick.editer.filter.FilterAdapter;
import girl.photo.stick.editer.filter.FilterHelper;
import girl.photo.stick.editer.filter.FilterItem;
import girl.photo.stick.editer.filter.FilterSelectListener;
import girl.photo.stick.editer.multitouch.MultiTouchCallback;
import girl.photo.stick.editer.multitouch.MultiTouchListener;
import girl.photo.stick.editer.sticker.SelectableView;
import girl.photo.stick.editer.sticker.view.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WWEPhotoActivity extends AppCompatActivity implements FilterSelectListener {
    public static String savedImagePath;
    public static String saveFolderPath;
    /**
     * The one sticker in edit mode. selectSticker and the sticker's onSelected callback turn the
     * previous one off before replacing it, and deselectSticker clears its edit state.
     */
    public static StickerView currentSticker;
    /**
     * Static so the static hideControls can search it; assigned in onCreate.
     */
    private static FrameLayout stickerFrame;

    static {
        // The native library must be loaded before anything calls into it. A static block loads it
        // once, when the class is first initialized, and a missing library makes that
        // initialization fail with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    ProgressDialog progressDialog;

    /**
     * The photo under the stickers. onCreate takes it from SharedBitmapHolder, and a crop or a
     * request-code 4 pick replaces it.
     */
    public static Bitmap currentBitmap;

    private ImageView backButton;
    File externalStorageDir;
    public static Uri selectedImageUri;
    public static Bitmap resultBitmap;
    LinearLayout stickerTab1;
    LinearLayout stickerTab2;
    LinearLayout galleryButton;
    LinearLayout effectButton;
    LinearLayout textButton;
    LinearLayout mainLayout;
    LinearLayout stickerPanel;
    LinearLayout stickerListPanel;
    LinearLayout thumbnailPanel;
    /**
     * Static so deselectAllStickers can walk its children without an instance; stickers are added
     * here, and captureCanvas draws this layout.
     */
    static RelativeLayout canvasLayout;
    ImageView imageView;
    File editFolder;
    public static File saveFolder;
    public static File savedFile;
    public static int imageRequestCode = 100;
    public static Bitmap capturedBitmap = null;
    /**
     * Fifteen values, not sorted; 150 and 180 each appear twice, so a value does not identify a
     * single index.
     */
    public static Integer[] rotationAngles = {0, 30, 60, 90, 150, 180, 210, 240, 270, 300, 330, 360, 150, 180, 200};
    public static Matrix matrix = new Matrix();
    public static int currentIndex = 0;
    public static int pendingIndex = 0;
    /**
     * Ids that hideControls looks up inside stickerFrame; an id with no matching view is skipped.
     */
    private static ArrayList<Integer> viewIds = new ArrayList<>();


    /**
     * Seventy-two color strings in "#RRGGBB" form, the form Color.parseColor accepts.
     */
    String[] colorPalette = {
            "#D50000", "#FF1744", "#FF5252", "#FF8A80", "#C51162", "#F50057", "#FF4081", "#FF80AB", "#AA00FF", "#D500F9",
            "#E040FB", "#EA80FC", "#6200EA", "#651FFF", "#7C4DFF", "#B388FF", "#304FFE", "#3D5AFE", "#536DFE", "#8C9EFF",
            "#2962FF", "#2979FF", "#448AFF", "#82B1FF", "#0091EA", "#00B0FF", "#40C4FF", "#80D8FF", "#00B8D4", "#00E5FF",
            "#18FFFF", "#84FFFF", "#00BFA5", "#1DE9B6", "#64FFDA", "#A7FFEB", "#00C853", "#00E676", "#69F0AE", "#B9F6CA",
            "#64DD17", "#76FF03", "#B2FF59", "#CCFF90", "#AEEA00", "#C6FF00", "#EEFF41", "#F4FF81", "#FFD600", "#FFEA00",
            "#FFFF00", "#FFFF8D", "#FF6D00", "#FF9100", "#FFAB40", "#FFD180", "#DD2C00", "#FF3D00", "#FF6E40", "#FF9E80",
            "#5D4037", "#795548", "#A1887F", "#37474F", "#546E7A", "#78909C", "#B0BEC5", "#212121", "#616161", "#9E9E9E",
            "#E0E0E0", "#FAFAFA"
    };
    private ArrayList<Integer> stickerResIds;
    private RecyclerView stickerRecycler;
    private ArrayList<Integer> stampResIds;
    private RecyclerView stampRecycler;
    ArrayList<Integer> tempIds = new ArrayList<Integer>();
    private int modeFlag = 1;
    int backgroundColor = Color.BLACK;
    private ImageView saveButton;
    /**
     * Twenty values in four rows of five, with 1 on the diagonal and 0 elsewhere; read as an
     * Android ColorMatrix, it maps every color to itself.
     */
    public float[] colorMatrix = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };

    private RecyclerView thumbnailRecycler;
    private EditorBase editorBase = new EditorBase() {
    };
    LinearLayoutManager thumbnailLayoutManager;
    int maxDimension = 1000;
    /**
     * Cycles from 1 to 6 on each tap of the first sticker tab and decides when that tap loads a
     * full-screen ad.
     */
    int stickerPage = 1;
    boolean isEditing = false;
    /**
     * Set in onCreate before initThumbnails, because the thumbnail runnable casts it to
     * FilterSelectListener.
     */
    private Activity hostActivity;

    /**
     * Stickers added to canvasLayout, kept in the same order; the onDelete callback removes a
     * sticker from here and from the layout together.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * Sets a 1:1 starting crop frame; applyCropOptions later enables free-style crop, so the user
     * can still resize the frame.
     */
    private UCrop applySquareCrop(UCrop uCrop) {
        return uCrop.withAspectRatio(1.0F, 1.0F);
    }

    /**
     * Shows uCrop's error message when there is one, otherwise a generic string; called for any
     * result whose code is UCrop.RESULT_ERROR.
     */
    private void showCropError(Intent intent) {
        Throwable error = UCrop.getError(intent);
        if (error != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, girl.photo.stick.editer.R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void startCrop(Uri uri) {
        // The destination name is fixed, so each crop overwrites the previous file in the cache
        // directory.
        String destinationFileName = "SampleCropImage" + ".jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        // Aspect ratio is applied first, then the options, and both go onto the same UCrop request
        // before it starts.
        uCrop = applySquareCrop(uCrop);
        uCrop = applyCropOptions(uCrop);
        // The result comes back to onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    /**
     * Keeps at most one sticker in edit mode: the old current one is switched off before the new
     * one takes its place.
     */
    private void selectSticker(StickerView sticker) {
        try {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
            currentSticker = sticker;
            sticker.setInEdit(true);
        } catch (Exception ex) {
            System.out.println("" + ex.toString());
        }
    }

    /**
     * Registers the saved file with the media store so that galleries list it. A null MIME array
     * lets the scanner infer the type from the ".jpg" extension, and the completion callback does
     * nothing.
     */
    private void scanFile(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    private UCrop applyCropOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        // Quality 90 applies to the image uCrop writes to the cache file.
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        // A black dim layer with alpha 0x50, which is 80 of 255, drawn over the area outside the
        // crop frame.
        options.setDimmedLayerColor(Color.parseColor("#50000000"));
        return uCrop.withOptions(options);
    }

    /**
     * If getBitmap fails, a toast says so and the current photo stays.
     */
    private void handleCropResult(Intent result) {
        try {
            // A null output Uri means uCrop returned no image, which leads to the toast in the
            // else branch.
            Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                System.out.println("" + resultUri);
                Bitmap bitmap = null;

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, girl.photo.stick.editer.R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Storing the crop in the holder means that a recreated activity, which reads the
                // holder in onCreate, shows the cropped photo.
                SharedBitmapHolder.bitmap = bitmap;

                currentBitmap = SharedBitmapHolder.bitmap;


                // Only the photo view changes; stickers already on canvasLayout stay where they
                // are.
                imageView.setImageBitmap(currentBitmap);
            } else {
                Toast.makeText(this, girl.photo.stick.editer.R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            System.out.println("" + ex.toString());
        }
    }

    /**
     * A null bitmap is ignored; otherwise the bitmap becomes a new StickerView that is added to
     * the canvas and selected.
     */
    private void addStickerBitmap(Bitmap b) {
        if (b != null) {
            try {
                isEditing = true;
                final StickerView sticker = new StickerView(this);

                sticker.setBitmap(b);
                sticker.setOperationListener(new StickerView.OperationListener() {

                    @Override
                    public void onDelete() {
                        // Removes the sticker from both the list and the layout, so the two stay
                        // in step.
                        stickerViews.remove(sticker);
                        canvasLayout.removeView(sticker);
                    }

                    @Override
                    public void onSelected(StickerView sticker1) {
                        currentSticker.setInEdit(false);
                        currentSticker = sticker;
                        isEditing = true;
                        currentSticker.setInEdit(true);

                    }
                });
                // The sticker view fills canvasLayout and is centered; the StickerView draws and
                // moves its bitmap inside that area.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                                .LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                canvasLayout.addView(sticker, params);

                // Added after addView and before selectSticker, so by the time it becomes current
                // the sticker is already in the layout and the list.
                stickerViews.add(sticker);

                selectSticker(sticker);

            } catch (Exception ex) {
                System.out.println("" + ex.toString());
            }
        }
    }


    /**
     * Compresses the bitmap to JPEG, writes it to a timestamped file under Pictures on external
     * storage, scans it and opens the gallery screen. progressDialog must already exist, because
     * both outcomes dismiss it; the save button handler creates it.
     */
    private void saveBitmap(Bitmap bitmap) {

        deselectAllStickers();
        // The name is the local time as yyyyMMdd_HHmmss plus "_Image.jpg", so two saves within the
        // same second get the same name and the later one overwrites the earlier.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "_Image";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is JPEG's highest setting; the whole encoded image is held in memory before
        // it is written to the file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        saveFolderPath = Environment.getExternalStorageDirectory() + "/Pictures/" + getString(R.string.app_folder) + "/";
        saveFolder = new File(saveFolderPath);
        // mkdirs creates missing parent folders too; its result is not checked, so a failure shows
        // up later as an IOException from createNewFile or the stream.
        if (!saveFolder.isDirectory()) {
            saveFolder.mkdirs();
        }
        // savedFile and savedImagePath are public static, so they keep naming the latest saved
        // file after this method returns.
        savedFile = new File(saveFolder, imageFileName + ".jpg");
        savedImagePath = saveFolderPath + imageFileName + ".jpg";


        try {
            savedFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(savedFile);
            fo.write(stream.toByteArray());
            fo.close();
            // Scanning follows close so the scanner reads a complete file.
            scanFile(savedFile);
            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();


            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success, this screen stays on the back stack under the gallery screen.
            Intent i = new Intent(WWEPhotoActivity.this, MyGallaryActivity.class);
            startActivity(i);

        } catch (IOException e) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On a write failure, the activity finishes after the dialog is dismissed.
            finish();
            e.printStackTrace();
        }
    }

    public static void deselectSticker() {

        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }

    /**
     * SelectableView children of canvasLayout are told to deselect; the StickerView edit state is
     * cleared separately through deselectSticker.
     */
    public static void deselectAllStickers() {
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            if (canvasLayout.getChildAt(i) instanceof SelectableView) {
                ((SelectableView) canvasLayout.getChildAt(i)).deselect();
            }
        }
        deselectSticker();
    }

    /**
     * findViewById returns null for an id that is not found, and null fails the instanceof test,
     * so missing or non-control views are skipped.
     */
    public static void hideControls() {
        for (int i = 0; i < viewIds.size(); i++) {
            View v = stickerFrame.findViewById(viewIds.get(i));
            if (v instanceof ControlsView) {
                ((ControlsView) v).setControlItemsHidden(true);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below. Listeners that reference
        // effectButton, the sticker tabs or textButton are set before those fields are assigned,
        // which works only because the listeners run after onCreate returns.
        setContentView(R.layout.activity_wwe_photo);
        stickerPanel = findViewById(R.id.llWWESticker);
        stickerListPanel = findViewById(R.id.ww_sticker_list);
        thumbnailPanel = findViewById(R.id.thumblayout);
        canvasLayout = findViewById(R.id.rel1);
        galleryButton = findViewById(R.id.btnGallry);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerListPanel.setVisibility(View.INVISIBLE);
                stickerPanel.setVisibility(View.INVISIBLE);
                thumbnailPanel.setVisibility(View.INVISIBLE);

                galleryButton.setSelected(true);
                effectButton.setSelected(false);
                stickerTab2.setSelected(false);
                stickerTab1.setSelected(false);
                textButton.setSelected(false);

                // Below API 23 the read permission is granted at install time. On API 23 and
                // above, a missing permission is requested with code 3, and that tap does not open
                // the picker.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    pickImageFromGallery();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                }
            }
        });
        externalStorageDir = Environment.getExternalStorageDirectory();
        editFolder = new File(externalStorageDir.getAbsolutePath() + "/" + getResources().getString(R.string.Edit_Folder_name));
        // Creates the edit folder under external storage; if it already exists, mkdirs returns
        // false, which is ignored.
        editFolder.mkdirs();

        // Both lists must be filled before their adapters are built further down in onCreate.
        initStickerList();
        initStampList();

        backButton = findViewById(R.id.Iv_back_img);
        backButton.setOnClickListener(new WWEPhotoActivity.BackClickListener());

        imageView = findViewById(R.id.image_view);
        {
            hostActivity = WWEPhotoActivity.this;
            // Shows the shared bitmap as it stands when the activity starts; a null holder leaves
            // the view empty.
            currentBitmap = SharedBitmapHolder.bitmap;
            imageView.setImageBitmap(currentBitmap);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectAllStickers();
                hideControls();
            }
        });
        // Every touch on the photo, whatever its action, clears sticker selection; ACTION_DOWN
        // also sets isEditing.
        imageView.setOnTouchListener(new MultiTouchListener(new MultiTouchCallback() {
            @Override
            public void onMultiTouch(View v, MotionEvent event) {

                deselectAllStickers();
                deselectSticker();
                deselectAllStickers();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isEditing = true;
                    deselectSticker();
                    deselectAllStickers();


                }

                if (event.getAction() == MotionEvent.ACTION_UP) {


                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                }

            }


        }));
        // Runs after hostActivity is set, because the posted thumbnail runnable casts hostActivity
        // to the listener.
        initThumbnails();
        stickerFrame = findViewById(R.id.fl1);
        // The touch listener returns false, so the click listener still receives the event; both
        // clear selection and hide controls.
        stickerFrame.setOnTouchListener(new DeselectTouchListener());
        stickerFrame.setOnClickListener(new DeselectClickListener());
        mainLayout = findViewById(R.id.mainlinear);
        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                deselectAllStickers();
                hideControls();

                galleryButton.setSelected(false);
                effectButton.setSelected(true);
                stickerTab2.setSelected(false);
                stickerTab1.setSelected(false);
                textButton.setSelected(false);


                // Each tap toggles the filter thumbnail row and hides the two sticker panels.
                if (thumbnailPanel.getVisibility() == View.VISIBLE) {
                    thumbnailPanel.setVisibility(View.INVISIBLE);
                } else {
                    thumbnailPanel.setVisibility(View.VISIBLE);
                }
                stickerListPanel.setVisibility(View.INVISIBLE);
                stickerPanel.setVisibility(View.INVISIBLE);
            }
        });
        // canvasLayout is already assigned at this point, so the static helper can walk its
        // children.
        deselectAllStickers();
        hideControls();
        stickerTab1 = findViewById(R.id.sticker1);
        stickerTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryButton.setSelected(false);
                effectButton.setSelected(false);
                stickerTab2.setSelected(false);
                stickerTab1.setSelected(true);
                textButton.setSelected(false);

                // stickerPage moves 1, 2, 3, 4, 5, 6 and then back to 1, because 7 wraps to 1
                // before the next tap. The value 7 is never seen here, so an ad loads on the first
                // and fourth of every six taps.
                if (stickerPage == 1 || stickerPage == 4 || stickerPage == 7) {
                    loadFullScreenAd();
                }

                stickerPage = stickerPage + 1;
                if (stickerPage == 7) {
                    stickerPage = 1;
                }
                // Toggles the sticker list panel; the other two panels are always hidden.
                if (stickerListPanel.getVisibility() == View.INVISIBLE) {
                    stickerListPanel.setVisibility(View.VISIBLE);
                } else {
                    stickerListPanel.setVisibility(View.INVISIBLE);
                }
                thumbnailPanel.setVisibility(View.INVISIBLE);
                stickerPanel.setVisibility(View.INVISIBLE);
                hideControls();
            }
        });
        stickerTab2 = findViewById(R.id.sticker2);
        // Toggles the second sticker panel and hides the list and thumbnail panels.
        stickerTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryButton.setSelected(false);
                effectButton.setSelected(false);
                stickerTab2.setSelected(true);
                stickerTab1.setSelected(false);
                textButton.setSelected(false);
                stickerListPanel.setVisibility(View.INVISIBLE);
                thumbnailPanel.setVisibility(View.INVISIBLE);
                if (stickerPanel.getVisibility() == View.INVISIBLE) {
                    stickerPanel.setVisibility(View.VISIBLE);
                } else {
                    stickerPanel.setVisibility(View.INVISIBLE);


                }
                hideControls();
            }
        });
        textButton = findViewById(R.id.textbox);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryButton.setSelected(false);
                effectButton.setSelected(false);
                stickerTab2.setSelected(false);
                stickerTab1.setSelected(false);
                textButton.setSelected(true);
                stickerListPanel.setVisibility(View.INVISIBLE);
                thumbnailPanel.setVisibility(View.INVISIBLE);
                stickerPanel.setVisibility(View.INVISIBLE);
                // TextActivity returns under request code 444; onActivityResult reads the
                // "text_path" extra from it.
                Intent intent = new Intent(hostActivity, TextActivity.class);
                startActivityForResult(intent, 444);
                loadFullScreenAd();
            }
        });
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new non-cancelable dialog is created on each save. saveBitmap or the
                // permission branch dismisses it.
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setMessage("Please Wait.....");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Loads the ad asynchronously; saving continues in this handler without waiting
                // for the ad.
                showInterstitialAd();
                // Selection handles are cleared before captureCanvas draws the layout, so they
                // stay out of the saved image.
                deselectAllStickers();
                hideControls();
                deselectSticker();
                // Below API 23, storage permission is granted at install time. From API 23 on, if
                // the permission is missing, this handler only requests it, closes the progress
                // dialog and does not save.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    saveComposedImage();

                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveComposedImage();

                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        progressDialog.dismiss();
                    }
                }

            }
        });

        stickerRecycler = findViewById(R.id.recyclerViewWWE);
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this);
        stickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(stickerLayoutManager);
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        // stickerResIds must already be filled by initStickerList, because the adapter receives
        // that list.
        StickerAdapter stickerAdapter = new StickerAdapter(hostActivity, stickerResIds);
        stickerRecycler.setAdapter(stickerAdapter);
        stickerAdapter.setOnStickerClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(View view, int position) {
                // Glide decodes the chosen drawable off the main thread and delivers the bitmap to
                // onResourceReady, which adds it as a sticker.
                Glide.with(getApplicationContext()).load(stickerResIds.get(position)).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        addStickerBitmap(resource);
                    }
                });
            }
        });


        stampRecycler = findViewById(R.id.recyclerViewWWESticker);
        LinearLayoutManager stampLayoutManager = new LinearLayoutManager(this);
        stampLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stampRecycler.setLayoutManager(stampLayoutManager);
        stampRecycler.setItemAnimator(new DefaultItemAnimator());
        // Same flow as the sticker list, but uses stampResIds; a tap on either list ends in
        // addStickerBitmap.
        StampAdapter stampAdapter = new StampAdapter(hostActivity, stampResIds);
        stampRecycler.setAdapter(stampAdapter);
        stampAdapter.setOnStampClickListener(new StampAdapter.OnStampClickListener() {
            @Override
            public void onStampClick(View stampView, int position) {
                Glide.with(getApplicationContext()).load(stampResIds.get(position)).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        addStickerBitmap(resource);
                    }
                });
            }
        });

    }

    /**
     * Drawable ids in display order; the adapter's position indexes this list directly.
     */
    private void initStickerList() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.sp1);
        stickerResIds.add(R.drawable.sp2);
        stickerResIds.add(R.drawable.sp4);
        stickerResIds.add(R.drawable.sp5);
        stickerResIds.add(R.drawable.sp6);
        stickerResIds.add(R.drawable.sp7);
        stickerResIds.add(R.drawable.sp8);
        stickerResIds.add(R.drawable.sp9);
        stickerResIds.add(R.drawable.sp10);
        stickerResIds.add(R.drawable.sp11);
        stickerResIds.add(R.drawable.sp12);

    }

    /**
     * Display order is st1, st3, st2 and then st4 to st11, and a tapped position reads that same
     * order.
     */
    private void initStampList() {
        stampResIds = new ArrayList<>();
        stampResIds.add(R.drawable.st1);
        stampResIds.add(R.drawable.st3);
        stampResIds.add(R.drawable.st2);
        stampResIds.add(R.drawable.st4);
        stampResIds.add(R.drawable.st5);
        stampResIds.add(R.drawable.st6);
        stampResIds.add(R.drawable.st7);
        stampResIds.add(R.drawable.st8);
        stampResIds.add(R.drawable.st9);
        stampResIds.add(R.drawable.st10);
        stampResIds.add(R.drawable.st11);

    }


    /**
     * True only when there is an active network that reports itself both available and connected;
     * the ConnectivityManager is asked three times.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Text result: the extra holds a file path, and that decoded image becomes a sticker. A
        // missing or empty path, or a file that fails to decode, adds nothing.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                    String file = data.getStringExtra("text_path");
                    if (file != null && file.length() != 0) {

                        try {
                            Bitmap sticker;
                            sticker = BitmapFactory.decodeFile(file);
                            if (sticker != null) {
                                System.out.println("RobindecodeFile getHeight is " + sticker.getHeight());
                                System.out.println("RobindecodeFile getHeight is " + sticker.getWidth());

                                addStickerBitmap(sticker);
                            }
                        } catch (Exception ex) {
                            System.out.println("" + ex.toString());
                        }

                    }
                }
            }

        }
        // The gallery pick sends the chosen Uri on to uCrop. If data is null, getData throws
        // inside the try, and the catch only prints the exception.
        if (requestCode == 1) {
            try {
                Uri selectedImageUri2 = data.getData();
                if (selectedImageUri2 != null) {
                    startCrop(selectedImageUri2);
                } else {
                    Toast.makeText(this, girl.photo.stick.editer.R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                System.out.println("" + ex.toString());
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        } else if (requestCode != 444) {
            Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_SHORT).show();
        }
        // Checked for every request code; only a uCrop error result carries the error that
        // showCropError reads.
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }


        if (resultCode == Activity.RESULT_OK && requestCode == imageRequestCode) {

        }

        switch (requestCode) {
            case 4:
                try {
                    // Request code 4 decodes the picked image straight into currentBitmap, without
                    // a crop.
                    selectedImageUri = data.getData();

                    try {
                        // If the stream cannot be opened, currentBitmap keeps its previous value,
                        // and the view below shows that.
                        currentBitmap = BitmapFactory.decodeStream(
                                getContentResolver().openInputStream(selectedImageUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    imageView.setImageBitmap(currentBitmap);
                    // The Uri is used only for this load and is cleared afterward.
                    selectedImageUri = null;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please Again Select Images", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Each call creates a new interstitial, starts loading it, and shows it once it has loaded.
     */
    public void loadFullScreenAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));

        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * Replaced on every loadFullScreenAd call; the listener shows whichever instance this field
     * holds when loading finishes.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Without a network, no ad is requested. Otherwise the interstitial shows itself as soon as it
     * loads, and every other event in its listener is ignored.
     */
    public void showInterstitialAd() {

        if (isNetworkAvailable()) {
            final InterstitialAd fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_full));

            // Set a listener to get notified on changes or when the user interact with the ad.
            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // isAdLoaded is checked again just before show so that show runs only on a
                    // loaded ad.
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            fbInterstitial.loadAd();

        }
    }

    /**
     * The view is reset to currentBitmap, and its drawing cache is captured at the view's rendered
     * size. The result of processFilter is shown only in the view. currentBitmap itself stays
     * unchanged, and resultBitmap refers to that same unfiltered bitmap.
     */
    @Override
    public void onFilterApplied(Filter filter) {
        // resultBitmap and currentBitmap become the same object.
        resultBitmap = currentBitmap;

        imageView.setImageBitmap(currentBitmap);
        // Filtering works on what the view renders, so the output has the view's size, not the
        // source bitmap's.
        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        imageView.setImageBitmap(filter.processFilter(bitmap));

    }


    /**
     * Starts MainActivity without finishing this screen, so this screen stays on the back stack.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent mainpage = new Intent(WWEPhotoActivity.this, MainActivity.class);
            startActivity(mainpage);
        }
    }

    class DeselectTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideControls();
            deselectAllStickers();
            // Returning false leaves the event unconsumed, so the frame's click listener still
            // runs.
            return false;
        }
    }

    class DeselectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            deselectAllStickers();
            hideControls();
        }
    }

    /**
     * Opens a system chooser for any openable image; the result comes back under request code 1,
     * and the catch prints any exception from starting it.
     */
    private void pickImageFromGallery() {

        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(
                    Intent.createChooser(intent, getString(girl.photo.stick.editer.R.string.label_select_picture)),
                    1);
        } catch (Exception ex) {
            System.out.println("" + ex.toString());
        }
    }

    /**
     * The RecyclerView has to be looked up before setupThumbnailList gives it a layout manager.
     */
    private void initThumbnails() {
        thumbnailRecycler = findViewById(R.id.thumbnails);
        setupThumbnailList();
    }

    private void setupThumbnailList() {
        thumbnailLayoutManager = new LinearLayoutManager(WWEPhotoActivity.this);
        thumbnailLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailLayoutManager.scrollToPosition(0);
        thumbnailRecycler.setLayoutManager(thumbnailLayoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter changes.
        thumbnailRecycler.setHasFixedSize(true);
        loadFilterThumbnails();
    }

    private void loadFilterThumbnails() {
        final Context context = getApplication();
        // The Handler is created on the main thread during onCreate, so the runnable runs on the
        // main thread after onCreate has returned.
        android.os.Handler handler = new android.os.Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                Bitmap thumbImage = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.fill);
                // A single 640x640 scaled copy is used as the thumbnail bitmap for all six items.
                Bitmap thumbImage2 = Bitmap.createScaledBitmap(thumbImage, 640, 640, false);
                FilterItem original = new FilterItem();
                FilterItem a1 = new FilterItem();
                FilterItem a2 = new FilterItem();
                FilterItem a3 = new FilterItem();
                FilterItem a4 = new FilterItem();
                FilterItem a5 = new FilterItem();
                // The first item gets no filter and stands for the unfiltered photo; the other
                // five each get one sample filter.
                original.bitmap = thumbImage2;
                a1.bitmap = thumbImage2;
                a2.bitmap = thumbImage2;
                a3.bitmap = thumbImage2;
                a4.bitmap = thumbImage2;
                a5.bitmap = thumbImage2;

                // The helper's list is cleared first, so a rerun does not add a second set of six
                // items.
                FilterHelper.clear();
                FilterHelper.add(original);
                a1.filter = SampleFilters.getStarLitFilter();
                FilterHelper.add(a1);
                a2.filter = SampleFilters.getBlueMessFilter();
                FilterHelper.add(a2);
                a3.filter = SampleFilters.getAweStruckVibeFilter();
                FilterHelper.add(a3);
                a4.filter = SampleFilters.getLimeStutterFilter();
                FilterHelper.add(a4);
                a5.filter = SampleFilters.getNightWhisperFilter();
                FilterHelper.add(a5);
                List<FilterItem> mItems = FilterHelper.getItems(context);
                // Selecting a thumbnail calls onFilterApplied on this activity through the
                // listener cast.
                FilterAdapter filterAdapter = new FilterAdapter(mItems, (FilterSelectListener) hostActivity);
                thumbnailRecycler.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
            }
        });

    }

    private void saveComposedImage() {
        Log.v("TAG", "saveImageInCache is called");

        // The captured bitmap stays in the static capturedBitmap after saving.
        capturedBitmap = captureCanvas();
        saveBitmap(capturedBitmap);

    }


    /**
     * Draws canvasLayout as it is now laid out, with the photo and stickers, into a new bitmap and
     * trims it to its non-transparent pixels.
     */
    private Bitmap captureCanvas() {
        // ARGB_8888 keeps an alpha channel, so undrawn pixels stay at alpha 0 for cropToContent to
        // detect. The layout must already be laid out, because createBitmap throws when the width
        // or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        canvasLayout.draw(c);
        return cropToContent(bitmap);
    }


    // Crops the bitmap to the bounds of its non-transparent pixels; returns null if there are none.
    Bitmap cropToContent(final Bitmap pBitmap) {
        final int bitmapWidth = pBitmap.getWidth();
        final int bitmapHeight = pBitmap.getHeight();

        // The starting values sit outside the bitmap, so the first pixel with alpha above 0 sets
        // all four bounds.
        int minXOpaque = bitmapWidth;
        int maxXOpaque = -1;
        int minYOpaque = bitmapHeight;
        int maxYOpaque = -1;

        for (int y = 0; y < pBitmap.getHeight(); y++) {
            for (int x = 0; x < pBitmap.getWidth(); x++) {
                // A right shift on a negative int extends the sign bit, so the & 0xFF mask is
                // needed to get an alpha between 0 and 255.
                final int pixelAlpha = (pBitmap.getPixel(x, y) >> 24) & 0xFF;
                if (pixelAlpha > 0) {
                    minXOpaque = Math.min(minXOpaque, x);
                    maxXOpaque = Math.max(maxXOpaque, x);

                    minYOpaque = Math.min(minYOpaque, y);
                    maxYOpaque = Math.max(maxYOpaque, y);
                }
            }
        }

        // If no pixel had alpha above 0, maxX is still -1 and minX is still the width, so this
        // check returns null.
        if ((maxXOpaque < minXOpaque) || (maxYOpaque < minYOpaque)) {
            return null;
        }

        // Bounds are inclusive. For example, if only x 10 to 19 and y 5 to 9 are opaque, the
        // output is 10 by 5 pixels, taken from (10, 5).
        final int outWidth = maxXOpaque - minXOpaque + 1;
        final int outHeight = maxYOpaque - minYOpaque + 1;

        final Bitmap out = Bitmap.createBitmap(pBitmap, minXOpaque, minYOpaque, outWidth, outHeight);

        return out;
    }

}
