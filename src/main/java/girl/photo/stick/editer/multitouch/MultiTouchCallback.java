/*
 * Receives every touch event that a MultiTouchListener sees, before it moves or scales the view.
 */
package girl.photo.stick.editer.multitouch;

import android.view.MotionEvent;
import android.view.View;

public interface MultiTouchCallback {
    void onMultiTouch(View v, MotionEvent event);
}
