/*
 * A static holder that lets one screen hand a Bitmap to another without passing it through an
 * Intent.
 */
package girl.photo.stick.editer;

import android.graphics.Bitmap;

public class CommonDataUtils {
    /** The photo that the editor works on: the crop result sets it, the editor's onCreate reads it. */
    public static class SharedBitmapHolder {
        public static Bitmap bitmap;
    }
}
