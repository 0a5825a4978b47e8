// Stand-in for Google Mobile Ads' InterstitialAd (not served here; no ad service): never loaded, so never shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        // Never called here, while the real ad calls onAdLoaded once an ad arrives.
        this.adListener = adListener;
    }

    /** No ad service answers here: the request is taken and no ad arrives. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
