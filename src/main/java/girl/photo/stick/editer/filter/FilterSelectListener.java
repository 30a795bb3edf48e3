package girl.photo.stick.editer.filter;

public interface FilterSelectListener {
    void onFilterApplied(com.zomato.photofilters.imageprocessors.a_2 filter);
}
