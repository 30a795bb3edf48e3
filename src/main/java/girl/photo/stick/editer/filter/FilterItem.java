/*
 * Pairs a preview bitmap with the Filter it shows; both fields are public and set directly.
 */
package girl.photo.stick.editer.filter;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class FilterItem {
    public Bitmap bitmap;
    /** An item given no filter keeps this one, which leaves the image as it is. */
    public Filter filter = new Filter();
}
