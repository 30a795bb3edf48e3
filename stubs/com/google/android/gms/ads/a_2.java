package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad listener, under the name the editor calls it by. */
public abstract class a_2 {
    public void onAdLoaded() {
    }
}
