/*
 * Shows a splash screen for a fixed delay while loading a banner and a full-screen interstitial
 * ad, then opens the dashboard. onCreate starts the interstitial request, hides the toolbar and
 * banner, and requests the banner. It then posts a delayed Runnable on the main-thread Handler
 * that launches DashBoardScreen and finishes. The banner becomes visible only when its listener
 * reports a load and is hidden on failure. Pressing back shows the interstitial if it is ready,
 * and closing that ad finishes the activity. The lifecycle methods pass pause, resume and destroy
 * on to the banner, and onDestroy also drops the pending launch.
 */
package com.vp.batterylifeguard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sigma.apps.batteryvoicealert.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds before the dashboard launch, so 3000 means three seconds after onCreate; being
     * static, a change applies to every instance.
     */
    private static int splashDelay = 3000;
    private String tag = getClass().getSimpleName();

    private AdView adView;
    /**
     * Assigned in onCreate before the screen can take input, so onBackPressed calls it without a
     * null check.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * Created while the activity is constructed on the main thread, so the posted Runnable runs on
     * that thread and may touch views and start activities.
     */
    private Handler handler = new Handler();

    /**
     * Must run after adView is looked up in onCreate; calling it earlier would dereference a null
     * view.
     */
    private void loadBannerAd() {
        // Initializes the Mobile Ads SDK with the application ID before the first banner request
        // is built.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(DebugConfig.enabled) {
                    Log.e(tag, "mAdView ==> onAdLoaded : ");

                }
                // The banner stays GONE from onCreate until this point, so no empty space shows
                // before an ad exists.
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if(DebugConfig.enabled) {
                    Log.e(tag, "mAdView ==> onAdFailedToLoad : " + i);
                    // Codes 0 to 3 get a readable name; any other code is logged only by the line
                    // above.
                    if (i == 0) {
                        Log.e(tag, "mAdView ==> onAdFailedToLoad : " + "ERROR_CODE_INTERNAL_ERROR " + i);
                    } else if (i == 1) {
                        Log.e(tag, "mAdView ==> onAdFailedToLoad : " + "ERROR_CODE_INVALID_REQUEST " + i);
                    } else if (i == 2) {
                        Log.e(tag, "mAdView ==> onAdFailedToLoad : " + "ERROR_CODE_NETWORK_ERROR " + i);
                    } else if (i == 3) {
                        Log.e(tag, "mAdView ==> onAdFailedToLoad : " + "ERROR_CODE_NO_FILL " + i);
                    }
                }

                // GONE rather than INVISIBLE, so the layout reserves no space for a banner that
                // failed to load.
                adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                if(DebugConfig.enabled) {
                    Log.e(tag, "mAdView ==> onAdOpened : ");

                }
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                if(DebugConfig.enabled) {
                    Log.e(tag, "mAdView ==> onAdClosed : ");
                }
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                if(DebugConfig.enabled) {
                    Log.e(tag, "mAdView ==> onAdLeftApplication : ");
                }
                super.onAdLeftApplication();
            }
        });
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen_splash));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Set an AdListener for the InterstitialAd.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if(DebugConfig.enabled) {
                    Log.e(tag, "interstitialAd ==> onAdLoaded : ");
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if(DebugConfig.enabled) {
                    Log.e(tag, "interstitialAd ==> onAdFailedToLoad : " + i);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if(DebugConfig.enabled) {
                    Log.e(tag, "interstitialAd ==> onAdOpened : ");
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(DebugConfig.enabled) {
                    Log.e(tag, "interstitialAd ==> onAdClosed : ");
                }
                // This callback ends the splash; its onDestroy then cancels the delayed dashboard
                // launch if that has not run yet.
                finish();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if(DebugConfig.enabled) {
                    Log.e(tag, "interstitialAd ==> onAdLeftApplication : ");
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if(DebugConfig.enabled) {
                    Log.e(tag, "interstitialAd ==> onAdClicked : ");
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if(DebugConfig.enabled) {
                    Log.e(tag, "interstitialAd ==> onAdImpression : ");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the splash while the interstitial is loaded; it is shown instead.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Otherwise back finishes the splash as usual, and the pending dashboard launch is
            // then removed in onDestroy.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Requested before the view setup so that loading overlaps the rest of onCreate and the
        // splash delay.
        loadInterstitialAd();

        Toolbar toolbar = ( Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // lines must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setVisibility(View.GONE);

        adView = (AdView) findViewById(R.id.ad_view_splash);
        adView.setVisibility(View.GONE);
        loadBannerAd();

        // The Runnable runs on the main thread after splashDelay, whether or not an ad has loaded,
        // unless the splash is destroyed first.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, DashBoardScreen.class);
                i.addFlags(Singleton.getNotificationFlags());
                startActivity(i);
                // Finishing removes the splash from the back stack, so pressing back on the
                // dashboard does not return here.
                finish();
            }

        },splashDelay);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending Runnable and message, so a splash that ends early
        // through back or an ad close never launches the dashboard afterwards.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // adView is null only if this runs before onCreate has assigned it; the banner is paused
        // before the activity and resumed after it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
