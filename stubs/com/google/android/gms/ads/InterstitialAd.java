/*
 * Stand-in for the ads SDK's interstitial: it never loads, so there is never anything to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final NoFill loader = new NoFill();

    public InterstitialAd(Context context) {
    }

    /** setAdUnitId. */
    public void a(String adUnitId) {
    }

    /** loadAd. */
    public void a(AdRequest request) {
        loader.load();
    }

    /** setAdListener. */
    public void a(AdListener listener) {
        loader.listener = listener;
    }

    /** isLoaded. */
    public boolean a() {
        return false;
    }

    /** show. */
    public void b() {
    }
}
