/*
 * Stand-in for the ads SDK's AdRequest and its builder; a request carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The builder. */
    public static class a {

        /** build. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
