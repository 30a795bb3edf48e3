package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad request and its builder, under the names the editor calls them by. */
public class c_2 {
    public static class a_2 {
        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
