/*
 * Keeps one process-wide list of filter items that callers fill with add and empty with clear.
 * getItems turns each item's bitmap into its filtered preview, then returns a copy of the list.
 */
package girl.photo.stick.editer.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FilterHelper {
    /**
     * The list is static, so it lives for the whole process and every caller shares it.
     */
    private static final List<FilterItem> items = new ArrayList<>();

    public static void add(FilterItem item) {
        items.add(item);
    }

    public static void clear() {
        items.clear();
    }

    /** Each item's bitmap becomes its filter's output on it, so each thumbnail previews its effect. */
    public static List<FilterItem> getItems(Context context) {
        for (FilterItem item : items) {
            item.bitmap = item.filter.processFilter(item.bitmap);
        }
        // The returned list is a copy, so the caller can change it without touching the shared
        // list; the items themselves are still shared.
        return new ArrayList<>(items);
    }
}
