/*
 * Removes the ad's auto banner layout from its parent, which is rootLayoutForAnimatedBanner when
 * set and otherwise the activity's content view. It then clears the reference, so a second run
 * does nothing. A refresh of the same ad type follows only when the callback flag is set and the
 * repeat time is nonzero.
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.view.ViewGroup;

class RemoveAutoBannerRunnable implements Runnable {
    final LantanoAd ad;
    final boolean shouldCallCallback;
    final AdInfo info;

    RemoveAutoBannerRunnable(LantanoAd ad, boolean shouldCallCallback, AdInfo info) {
        this.ad = ad;
        this.shouldCallCallback = shouldCallCallback;
        this.info = info;
    }

    @Override
    public void run() {
        if (ad.layoutBannerAuto != null) {
            ViewGroup rootLayout = ad.rootLayoutForAnimatedBanner != null ?
                    ad.rootLayoutForAnimatedBanner :
                    (ViewGroup) ((Activity) ad.context).getWindow()
                            .getDecorView()
                            .findViewById(android.R.id.content);

            rootLayout.removeView(ad.layoutBannerAuto);
            ad.layoutBannerAuto = null;

            if (shouldCallCallback && info.getRepeatTime() != 0) {
                ad.refreshAutoAd(info.getTypeAdvert());
            }
        }
    }
}
