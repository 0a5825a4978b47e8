/*
 * Runnable that, when run, calls the ad's animateBannerLayoutOut with the stored position and info
 * and a fixed true flag.
 */
package com.lantano.adsmobusi;

class AnimateBannerOutRunnable implements Runnable {
    final LantanoAd ad;
    final Constants.BannerAutoPosition position;
    final AdInfo info;

    AnimateBannerOutRunnable(LantanoAd ad, Constants.BannerAutoPosition position, AdInfo info) {
        this.ad = ad;
        this.position = position;
        this.info = info;
    }

    @Override
    public void run() {
        ad.animateBannerLayoutOut(position, info, true);
    }
}
