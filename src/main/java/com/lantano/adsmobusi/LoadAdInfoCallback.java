/*
 * Receives a zone's ad list, stores it on the ad and starts the next load step for each advert. A
 * failed request is logged and reported to the ad's listener.
 */
package com.lantano.adsmobusi;

/**
 * The zone's ads are in: VAST ads load their XML, the others their images.
 */
class LoadAdInfoCallback implements AdLoadListener {
    final LantanoAd ad;
    final String zoneId;

    LoadAdInfoCallback(LantanoAd ad, String zoneId) {
        this.ad = ad;
        this.zoneId = zoneId;
    }

    @Override
    public void onAdsLoaded(AdInfo[] adInfos) {
        ad.adInfos = adInfos;
        // VAST adverts go to the video player and every other type goes to image loading; an empty
        // array starts nothing and reports nothing.
        for (AdInfo advert : adInfos) {
            if (advert.getTypeAdvert() == LantanoAdType.VAST) {
                ad.vastPlayer.loadVideoWithUrl(advert.getLinkUrl());
            } else {
                ad.loadImagesTask(advert);
            }
        }
    }

    @Override
    public void onAdsFailed() {
        LantanoAdLog.d("No ads received for zone " + zoneId);
        if (ad.listener != null) {
            ad.listener.onAdReceiveFailed("No ads received for zone " + zoneId);
        }
    }
}
