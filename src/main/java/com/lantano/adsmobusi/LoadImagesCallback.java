/*
 * Runs once an advert's images are loaded. With no image in either orientation it reports an error
 * and stops. Otherwise it reports the load and shows the advert.
 */
package com.lantano.adsmobusi;

/**
 * The ad's images are in: report the ad loaded and show it (banners always, interstitials when automatic).
 */
class LoadImagesCallback implements Runnable {
    final LantanoAd ad;
    final AdInfo advert;

    LoadImagesCallback(LantanoAd ad, AdInfo advert) {
        this.ad = ad;
        this.advert = advert;
    }

    @Override
    public void run() {
        // One orientation is enough; only when both arrays are empty is the advert dropped.
        if (advert.getImgPortrait().length == 0 && advert.getImgLandscape().length == 0) {
            if (ad.listener != null) {
                ad.listener.onAdError(advert.getTypeAdvert(), "Error loading the ad's images");
            }
            return;
        }
        if (ad.listener != null) {
            ad.listener.onAdsLoaded(advert.getTypeAdvert(), ad.zoneId);
        }
        show();
    }

    /**
     * Every type other than BANNER takes the interstitial path; RefreshImagesCallback reuses this
     * without reporting the load again.
     */
    final void show() {
        if (advert.getTypeAdvert() == LantanoAdType.BANNER) {
            ad.showBanner(advert);
        } else {
            ad.showInterstitial(advert);
        }
    }
}
