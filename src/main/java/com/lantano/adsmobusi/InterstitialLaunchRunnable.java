/*
 * When run, opens the interstitial screen for one advert and passes itself as that screen's
 * listener. Each screen event is then forwarded to the ad's LantanoAdListener, tagged with the
 * advert's type. If the ad has no listener, the event is simply dropped.
 */
package com.lantano.adsmobusi;

/**
 * Opens the interstitial screen and reports what happens there to the ad's listener.
 */
class InterstitialLaunchRunnable implements Runnable, LantanoAdActivityListener {
    final LantanoAd ad;
    final AdInfo advert;

    InterstitialLaunchRunnable(LantanoAd ad, AdInfo advert) {
        this.ad = ad;
        this.advert = advert;
    }

    @Override
    public void run() {
        LantanoAdActivity.start(ad.context, advert, this);
    }

    @Override
    public void onAdScreenShowed() {
        if (ad.listener != null) {
            ad.listener.onAdScreenOpened(advert.getTypeAdvert());
        }
    }

    @Override
    public void onAdScreenClosed() {
        if (ad.listener != null) {
            ad.listener.onAdScreenClosed(advert.getTypeAdvert());
        }
    }

    @Override
    public void onAdScreenClicked() {
        if (ad.listener != null) {
            ad.listener.onAdScreenClicked(advert.getTypeAdvert());
        }
    }
}
