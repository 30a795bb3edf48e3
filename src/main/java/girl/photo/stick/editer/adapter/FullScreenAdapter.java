/*
 * A ViewPager adapter over a list of file paths. Each page is a fresh ImageView into which Glide
 * loads the file scaled to fit; it is added to the pager's container and removed when the pager
 * drops the page. The ImageView itself is the page's key object, so isViewFromObject compares by
 * identity.
 */
package girl.photo.stick.editer.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/** The album's full-screen pager: one page an image file, shown whole. */
public class FullScreenAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * The list is held, not copied, and getCount reads its size on each call.
     */
    private final ArrayList<String> paths;

    public FullScreenAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        Glide.with(activity).load(new File(paths.get(position))).fitCenter().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
