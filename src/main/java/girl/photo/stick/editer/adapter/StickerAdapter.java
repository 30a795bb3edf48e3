/*
 * A RecyclerView adapter over drawable resource ids. Each cell is a square ImageView, sized to the
 * list's height, showing one drawable. A tap calls the optional listener with the position the
 * cell holds at that moment.
 */
package girl.photo.stick.editer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/** A row of drawable images; a tap reports the position of the image. */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * The list is held, not copied, and getItemCount reads its size on each call.
     */
    private final ArrayList<Integer> drawableIds;
    private OnStickerClickListener onStickerClickListener;

    public interface OnStickerClickListener {
        void onStickerClick(View view, int position);
    }

    public StickerAdapter(Activity activity, ArrayList<Integer> drawableIds) {
        this.activity = activity;
        this.drawableIds = drawableIds;
    }

    public void setOnStickerClickListener(OnStickerClickListener onStickerClickListener) {
        this.onStickerClickListener = onStickerClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // Both sides take the list's height, so in a horizontal row each cell is a square filling
        // the row's height. If the list has not been laid out yet, the cells are 0 px.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getHeight(), parent.getHeight()));
        // The 8 px padding is raw pixels and does not scale with density, so the image is 16 px
        // smaller than the cell on each axis.
        imageView.setPadding(8, 8, 8, 8);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawableIds.get(position));
        // A fresh listener is set on each bind because this holder may now show a different
        // position than before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStickerClickListener != null) {
                    // Taps made before a listener is set do nothing.
                    onStickerClickListener.onStickerClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }
}
