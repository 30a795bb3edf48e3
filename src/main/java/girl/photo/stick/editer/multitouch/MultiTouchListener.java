/*
 * Keeps the last raw pointer position and the last two-finger span between events. A one-finger
 * move adds the raw delta to the view's translation. A two-finger move multiplies its scale by the
 * ratio of the new span to the old one.
 */
package girl.photo.stick.editer.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves its view with one finger and scales it with two, handing every event to the callback. The
 * events are left unconsumed, so a tap still reaches the view's click listener.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final MultiTouchCallback callback;
    private float lastX, lastY, lastSpan;

    public MultiTouchListener(MultiTouchCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the distance between the first two pointers, so it is only valid while at least two
     * are down.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        callback.onMultiTouch(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The span is taken when the second finger lands, so the first two-finger move
                // scales relative to that moment.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Fingers 100 px apart that spread to 200 px double the scale: 1 × 200 / 100 =
                    // 2.
                    view.setScaleX(view.getScaleX() * span / lastSpan);
                    view.setScaleY(view.getScaleY() * span / lastSpan);
                    lastSpan = span;
                } else {
                    // Raw screen coordinates are used because the view's own coordinates shift
                    // with the translation being changed, which would feed back into the delta.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // The position is stored after every action, including down and up, so the next move
        // measures from the latest point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning false leaves the view's own handling in place. Later events of a gesture
        // arrive only if that handling consumed the down, as a clickable view does.
        return false;
    }
}
