package com.zomato.photofilters;

import android.graphics.ColorMatrix;

/** Stand-in for the photo filter library's filter pack, under the name the editor calls it by. */
public class a_2 {
    /** Brighter. */
    public static com.zomato.photofilters.imageprocessors.a_2 a() {
        return scale(1.3f, 1.3f, 1.3f);
    }

    /** Bluer. */
    public static com.zomato.photofilters.imageprocessors.a_2 b() {
        return scale(0.8f, 0.9f, 1.4f);
    }

    /** Warmer. */
    public static com.zomato.photofilters.imageprocessors.a_2 c() {
        return scale(1.3f, 1.05f, 0.75f);
    }

    /** Lime. */
    public static com.zomato.photofilters.imageprocessors.a_2 d() {
        return scale(0.9f, 1.4f, 0.6f);
    }

    /** Darker. */
    public static com.zomato.photofilters.imageprocessors.a_2 e() {
        return scale(0.6f, 0.6f, 0.6f);
    }

    private static com.zomato.photofilters.imageprocessors.a_2 scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1);
        return new com.zomato.photofilters.imageprocessors.a_2(matrix);
    }
}
