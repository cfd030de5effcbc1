/*
 * Stand-in for the ads SDK's MobileAds. No ad service exists here, so there is nothing to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** initialize(context, appId). */
    public static void a(Context context, String appId) {
    }
}
