package girl.photo.stick.editer.filter;

import android.graphics.Bitmap;

public class FilterItem {
    public Bitmap bitmap;
    /** An item given no filter keeps this one, which leaves the image as it is. */
    public com.zomato.photofilters.imageprocessors.a_2 filter = new com.zomato.photofilters.imageprocessors.a_2();
}
