package com.lantano.adsmobusi;

/**
 * The refreshed ad's images are in: show it again.
 */
class RefreshImagesCallback extends LoadImagesCallback {

    RefreshImagesCallback(LantanoAd ad, AdInfo advert) {
        super(ad, advert);
    }

    @Override
    public void run() {
        show();
    }
}
