/*
 * Wraps Google Mobile Ads. A banner view is loaded with a default request in a single call. The
 * interstitial needs three calls in order: launchInterstitial creates it with the unit id,
 * loadInterstitial fetches it, and showAdInterstitial displays it.
 */
package com.jallerix.apptexturesminecraft.utils.adService;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

// AdMob: the banner and the interstitial
public class AbMod {

    private static final String INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    Context context;
    InterstitialAd interstitialAd;

    public AbMod(Context context) {
        this.context = context;
    }

    public void launchBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Must run before loadInterstitial or showAdInterstitial, which both use the interstitialAd
     * created here; calling it again replaces the earlier ad.
     */
    public void launchInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_ID);
    }

    public void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // shows the interstitial now if it is loaded, else as soon as it loads
    public void showAdInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Setting a listener replaces any earlier one; if the load then fails, onAdLoaded
            // never fires and nothing is shown.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
        }
    }
}
