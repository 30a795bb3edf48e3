package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for the photo filter library's filter: a colour
 * matrix applied to a copy of the image. Made with no argument, it leaves the colours as they are.
 */
public class Filter {
    private final ColorMatrix matrix;

    public Filter() {
        this(new ColorMatrix());
    }

    /**
     * The library's Filter has no such constructor; its effects come from added sub-filters.
     */
    public Filter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** Returns a new bitmap with the filter applied; the input is left untouched. */
    public Bitmap processFilter(Bitmap input) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(output).drawBitmap(input, 0, 0, paint);
        return output;
    }
}
