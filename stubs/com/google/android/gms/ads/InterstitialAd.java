/*
 * Stand-in for the ads SDK's interstitial: it never loads, so there is never anything to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final NoFill loader = new NoFill();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Skips the SDK's check that setAdUnitId was called first, which makes the SDK throw.
     */
    public void loadAd(AdRequest request) {
        loader.load();
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
