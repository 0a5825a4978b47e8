/*
 * Animation listener that acts only when the animation ends: it asks the ad to remove its animated
 * banner layout. The flag it passes is true only if shouldCallCallback was set and the activity
 * window has focus at that moment. ad.context must be an Activity.
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.view.animation.Animation;

class BannerAnimationListener implements Animation.AnimationListener {
    final LantanoAd ad;
    final AdInfo info;
    final boolean shouldCallCallback;

    BannerAnimationListener(LantanoAd ad, AdInfo info, boolean shouldCallCallback) {
        this.ad = ad;
        this.info = info;
        this.shouldCallCallback = shouldCallCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ad.removeAnimatedBannerLayout(info, shouldCallCallback && ((Activity) ad.context).hasWindowFocus());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
