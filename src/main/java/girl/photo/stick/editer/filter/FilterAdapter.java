/*
 * Lists filter previews as square ImageViews sized to the list's height. Tapping one hands that
 * item's Filter to the listener given at construction.
 */
package girl.photo.stick.editer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FilterItem> items;
    /**
     * The listener is required, because onClick calls it without a null check.
     */
    private final FilterSelectListener listener;

    public FilterAdapter(List<FilterItem> items, FilterSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Both sides take the list's height, so the cells are square in a horizontal row, or 0 px
        // if the list is not laid out yet.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getHeight(), parent.getHeight()));
        imageView.setPadding(4, 4, 4, 4);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is captured as final, so the click passes the Filter of the item bound here. A
        // reused holder gets a new listener on its next bind.
        final FilterItem item = items.get(position);
        ((ImageView) holder.itemView).setImageBitmap(item.bitmap);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterApplied(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
