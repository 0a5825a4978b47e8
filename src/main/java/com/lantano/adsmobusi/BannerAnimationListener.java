package com.lantano.adsmobusi;

import android.app.Activity;
import android.view.animation.Animation;

class BannerAnimationListener implements Animation.AnimationListener {
    final LantanoAd ad;
    final AdInfo info;
    final boolean animate;

    BannerAnimationListener(LantanoAd ad, AdInfo info, boolean animate) {
        this.ad = ad;
        this.info = info;
        this.animate = animate;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ad.removeAnimatedBannerLayout(info, animate && ((Activity) ad.context).hasWindowFocus());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
