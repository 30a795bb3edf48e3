/*
 * Reuses StickerAdapter's cells and tap handling and only renames the callback. Setting a stamp
 * listener wraps it in a sticker listener that passes the view and position straight through.
 */
package girl.photo.stick.editer.adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/** The row of stamps: a StickerAdapter whose taps go to an OnStampClickListener. */
public class StampAdapter extends StickerAdapter {

    public interface OnStampClickListener {
        void onStampClick(View view, int position);
    }

    public StampAdapter(Activity activity, ArrayList<Integer> drawableIds) {
        super(activity, drawableIds);
    }

    public void setOnStampClickListener(final OnStampClickListener onStampClickListener) {
        // This replaces any listener set earlier through setOnStickerClickListener.
        setOnStickerClickListener(new OnStickerClickListener() {
            @Override
            public void onStickerClick(View view, int position) {
                onStampClickListener.onStampClick(view, position);
            }
        });
    }
}
