/*
 * Part of the ads SDK stand-in: no ad server exists here, so every load answers "no fill" to the
 * listener set by the time the answer arrives, on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {

    /**
     * The same value as the SDK's AdRequest.ERROR_CODE_NO_FILL.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    AdListener listener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
