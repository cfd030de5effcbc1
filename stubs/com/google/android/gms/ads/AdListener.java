/*
 * Stand-in for the ads SDK's AdListener: every callback is empty by default.
 */
package com.google.android.gms.ads;

public class AdListener {

    /** onAdLoaded. */
    public void a() {
    }

    /** onAdFailedToLoad. */
    public void a(int errorCode) {
    }

    /** onAdOpened. */
    public void b() {
    }

    /** onAdClosed. */
    public void c() {
    }

    /** onAdLeftApplication. */
    public void d() {
    }

    /** onAdClicked. */
    public void e() {
    }

    /** onAdImpression. */
    public void f() {
    }
}
