/*
 * A callback that a filter list uses to report which Filter was tapped.
 */
package girl.photo.stick.editer.filter;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterSelectListener {
    void onFilterApplied(Filter filter);
}
