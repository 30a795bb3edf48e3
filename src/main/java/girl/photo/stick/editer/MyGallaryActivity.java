/*
 * Shows the images saved in an app folder as a three-column grid and opens a full-screen pager
 * dialog for the tapped image, from which it can be shared, set as wallpaper or deleted. onCreate
 * sets up the toolbar and calls initRecyclerView, which calls loadGalleryImages. That posts a task
 * which refills the shared imagePaths list from getImagePaths and then builds a new GalleryAdapter
 * over that same list. The grid adapter, the pager adapter and the dialog buttons all index into
 * imagePaths, so their positions line up only while that one list backs all of them.
 */
package girl.photo.stick.editer;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import girl.photo.stick.editer.adapter.FullScreenAdapter;
import girl.photo.stick.editer.adapter.GalleryAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MyGallaryActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate; every dialog, toast and system service call uses it as its context,
     * so it must be assigned before initRecyclerView runs.
     */
    private Activity activity;
    private GalleryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Created while the activity is constructed, so its posts run on the main thread's looper.
     */
    public Handler handler = new Handler();

    /**
     * Handed to both GalleryAdapter and FullScreenAdapter, so removing an entry shifts later
     * positions for both.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * The pager starts at the tapped position, but the action buttons read
     * viewPager.getCurrentItem() at click time, so they act on whatever page the user has swiped
     * to.
     */
    private void showImageDialog(int position) {
        final Dialog dialog = new Dialog(activity, R.style.MyCustomTheme);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        dialog.setContentView(R.layout.item_album_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        final ViewPager viewPager = dialog.findViewById(R.id.viewPager);
        viewPager.setAdapter(new FullScreenAdapter(activity, imagePaths));
        viewPager.setCurrentItem(position);

        ImageView imgDelete = dialog.findViewById(R.id.imgDelete);
        ImageView imgShare = dialog.findViewById(R.id.imgShare);
        ImageView imgSetAs = dialog.findViewById(R.id.imgSetAs);
        ImageView imgDisplay = dialog.findViewById(R.id.imgDisplay);

        // imgDisplay is loaded once with the tapped image and is not updated when the pager is
        // swiped.
        imgDisplay.setImageURI(Uri.parse(imagePaths.get(position)));

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = viewPager.getCurrentItem();
                File file = new File("" + imagePaths.get(p));
                // The authority string must match a FileProvider declared by the app, or
                // getUriForFile throws IllegalArgumentException.
                Uri localUri = FileProvider.getUriForFile(activity, "girl.photo.stick.editer.myfileprovider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, localUri);
                startActivity(Intent.createChooser(intent, "Share image using"));
                dialog.dismiss();
            }
        });

        imgSetAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = viewPager.getCurrentItem();
                setAsWallpaper(imagePaths.get(p));
                dialog.dismiss();
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured when the confirmation opens; the yes handler deletes this index even if
                // the pager moves while the confirmation is showing.
                final int p = viewPager.getCurrentItem();
                final Dialog deleteDialog = new Dialog(activity);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setContentView(R.layout.item_album_delete_confirmation);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.setCanceledOnTouchOutside(true);
                TextView txt_ok = deleteDialog.findViewById(R.id.delete_yes);
                txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(imagePaths.get(p));
                        if (file.exists()) {
                            file.delete();
                        }
                        // remove(int) removes by index, so for p = 2 in a list of five paths, the
                        // entries at 3 and 4 move to 2 and 3 before the grid is told to refresh.
                        imagePaths.remove(p);
                        // Asks the media scanner to rescan the path so that other apps' media
                        // listings drop the deleted file.
                        activity.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // Only the grid adapter is notified; the pager dialog is dismissed just
                        // below instead of being refreshed.
                        adapter.notifyDataSetChanged();

                        if(imagePaths.size() == 0){
                            Toast.makeText(activity,"No Image Found..",Toast.LENGTH_SHORT).show();
                        }
                        deleteDialog.dismiss();
                        dialog.dismiss();
                    }
                });
                TextView txt_cancel = deleteDialog.findViewById(R.id.delete_no);
                txt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        });
        dialog.show();
    }

    /**
     * Decodes the whole file at full size into an ARGB_8888 bitmap and hands it to
     * WallpaperManager. The suggested dimensions are half the screen's pixel size, for example
     * 540x960 on a 1080x1920 display.
     */
    private void setAsWallpaper(String path) {
        WallpaperManager instance = WallpaperManager.getInstance(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap wall_paper_bitmap = BitmapFactory.decodeFile(path, options);
            instance.setBitmap(wall_paper_bitmap);
            instance.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static and free of instance state; it builds and returns a new list on each call, so callers
     * may copy from it freely.
     */
    public static ArrayList<String> getImagePaths() {
        // Stays true when the folder already exists and becomes false only when the fallback
        // folder has to be created and mkdirs fails.
        boolean dirReady = true;
        ArrayList<String> paths = new ArrayList<>();
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File root = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "modiApp");
        if (!root.exists()) {
            boolean ret = root.mkdirs();
            if(!ret){
                // fall back to the storage root when the Pictures folder can't be created
                root = new File(sdcardPath, "modiApp");
                if (!root.exists()) {
                    dirReady = root.mkdirs();
                }
            } else {
                dirReady = ret;
            }
        }
        // isDirectory also rules out a path that exists as a plain file; listFiles can still
        // return null on an I/O error, which the next check handles.
        if (dirReady && root.isDirectory()) {
            File[] fileArray = root.listFiles();
            if (fileArray != null) {
                for (int i = 0; i < fileArray.length; i++) {
                    // Keeps only entries whose absolute path contains "Pictures". Entries under
                    // the fallback folder on the storage root are kept only if that path itself
                    // contains the word.
                    if (fileArray[i].getAbsolutePath().contains("Pictures")) {
                        paths.add(fileArray[i].getAbsolutePath());
                    }
                }
            }
        }
        // Reverses the order that listFiles returned, which File does not guarantee to be sorted.
        Collections.reverse(paths);
        return paths;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerViewGalleryPhoto);
        // Three columns per row.
        RecyclerView.LayoutManager mLayout = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must run after the layout manager is set, because the posted task attaches the adapter
        // to this recyclerView.
        loadGalleryImages();
    }

    private void initAdapter() {
        adapter = new GalleryAdapter(activity, imagePaths);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showImageDialog(position);
            }
        });
    }

    /**
     * Posting defers the scan until after onCreate returns. Clearing and refilling keeps the same
     * list object the adapters share, while initAdapter replaces the adapter and its click
     * listener on each call.
     */
    public void loadGalleryImages() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                imagePaths.clear();
                imagePaths.addAll(getImagePaths());
                initAdapter();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default action bar title so that only the custom txtTitle text shows.
        setTitle("");

        TextView txtTitle = toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("My Album");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar's back arrow through the same path as the system back key.
                onBackPressed();
            }
        });
        // Must come after activity is assigned, since the grid setup and the posted load both use
        // it as their context.
        initRecyclerView();
    }
}
