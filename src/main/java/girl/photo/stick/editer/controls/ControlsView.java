/*
 * A FrameLayout that hides or shows all its direct children at once. INVISIBLE keeps their space,
 * so showing them again does not change the layout.
 */
package girl.photo.stick.editer.controls;

import android.content.Context;
import android.widget.FrameLayout;

public class ControlsView extends FrameLayout {

    public ControlsView(Context context) {
        super(context);
    }

    public void setControlItemsHidden(boolean hidden) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(hidden ? INVISIBLE : VISIBLE);
        }
    }
}
