package com.lantano.adsmobusi;

/**
 * The zone's ads are in again: the ads of the refreshed type reload their images.
 */
class RefreshAutoAdCallback implements AdLoadListener {
    final LantanoAd ad;
    final LantanoAdType type;

    RefreshAutoAdCallback(LantanoAd ad, LantanoAdType type) {
        this.ad = ad;
        this.type = type;
    }

    @Override
    public void onAdsLoaded(AdInfo[] adInfos) {
        ad.adInfos = adInfos;
        for (AdInfo advert : adInfos) {
            if (advert.getTypeAdvert() == type) {
                ad.refreshImagesTask(advert);
            }
        }
    }

    @Override
    public void onAdsFailed() {
        if (ad.listener != null) {
            ad.listener.onAdReceiveFailed("No ads received for zone " + ad.zoneId);
        }
    }
}
