/*
 * Handles a tap on a banner's close button: the banner slides out at its own position, then the
 * ad's listener, if set, is told the banner closed.
 */
package com.lantano.adsmobusi;

import android.view.View;
import android.widget.ImageView;

/**
 * The close button of an automatic native banner: the banner slides out.
 */
class AnimatedBannerCloseListener implements View.OnClickListener {
    final LantanoAd ad;
    final ImageView closeButton;
    final AdInfo advert;

    AnimatedBannerCloseListener(LantanoAd ad, ImageView closeButton, AdInfo advert) {
        this.ad = ad;
        this.closeButton = closeButton;
        this.advert = advert;
    }

    @Override
    public void onClick(View view) {
        // Detaching first makes a second tap during the slide-out do nothing, so the close runs
        // and is reported only once.
        closeButton.setOnClickListener(null);
        ad.animateBannerLayoutOut(advert.getPosition(), advert, false);
        if (ad.listener != null) {
            ad.listener.onAdBannerClosed();
        }
    }
}
