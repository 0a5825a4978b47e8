/*
 * Handles a tap on a banner's close button: the banner layout is removed without a slide-out, then
 * the ad's listener is told the banner closed.
 */
package com.lantano.adsmobusi;

import android.view.View;
import android.widget.ImageView;

/**
 * The close button of an automatic 300x250 banner: the banner goes at once.
 */
class StaticBannerCloseListener implements View.OnClickListener {
    final LantanoAd ad;
    final ImageView closeButton;
    final AdInfo advert;

    StaticBannerCloseListener(LantanoAd ad, ImageView closeButton, AdInfo advert) {
        this.ad = ad;
        this.closeButton = closeButton;
        this.advert = advert;
    }

    @Override
    public void onClick(View view) {
        // Detaching first keeps a second tap from removing and reporting the banner again.
        closeButton.setOnClickListener(null);
        ad.removeAnimatedBannerLayout(advert, false);
        if (ad.listener != null) {
            ad.listener.onAdBannerClosed();
        }
    }
}
