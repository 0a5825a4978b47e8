/*
 * Turns VAST player events into LantanoAdListener calls of type VAST. Ready becomes loaded and
 * error stays error. Shown, click and dismiss become screen opened, clicked and closed. The ad's
 * listener is checked on every call, so a missing listener just drops the event.
 */
package com.lantano.adsmobusi;

/**
 * Reports the VAST player's events to the ad's listener.
 */
class VastPlayerListener {
    final LantanoAd ad;

    VastPlayerListener(LantanoAd ad) {
        this.ad = ad;
    }

    void onVastReady() {
        if (ad.listener != null) {
            ad.listener.onAdsLoaded(LantanoAdType.VAST, ad.zoneId);
        }
    }

    void onVastError() {
        if (ad.listener != null) {
            ad.listener.onAdError(LantanoAdType.VAST, "Error loading or playing the VAST video");
        }
    }

    void onVastShown() {
        if (ad.listener != null) {
            ad.listener.onAdScreenOpened(LantanoAdType.VAST);
        }
    }

    void onVastClick() {
        if (ad.listener != null) {
            ad.listener.onAdScreenClicked(LantanoAdType.VAST);
        }
    }

    void onVastDismiss() {
        if (ad.listener != null) {
            ad.listener.onAdScreenClosed(LantanoAdType.VAST);
        }
    }
}
