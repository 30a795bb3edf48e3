package com.zomato.photofilters;

import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

/** Stand-in for the photo filter library's filter pack. */
public class SampleFilters {
    /** Brighter. */
    public static Filter getStarLitFilter() {
        return scale(1.3f, 1.3f, 1.3f);
    }

    /** Bluer. */
    public static Filter getBlueMessFilter() {
        return scale(0.8f, 0.9f, 1.4f);
    }

    /** Warmer. */
    public static Filter getAweStruckVibeFilter() {
        return scale(1.3f, 1.05f, 0.75f);
    }

    /** Lime. */
    public static Filter getLimeStutterFilter() {
        return scale(0.9f, 1.4f, 0.6f);
    }

    /** Darker. */
    public static Filter getNightWhisperFilter() {
        return scale(0.6f, 0.6f, 0.6f);
    }

    /**
     * Each filter here is just a channel scale, unlike the library's, which are built from
     * sub-filters.
     */
    private static Filter scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1);
        return new Filter(matrix);
    }
}
