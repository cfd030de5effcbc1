/*
 * Stand-in for the ads SDK's MobileAds. No ad service exists here, so there is nothing to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
