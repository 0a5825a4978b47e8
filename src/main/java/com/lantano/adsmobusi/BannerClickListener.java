package com.lantano.adsmobusi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A click on a banner opens its link, which the banner's views carry as their tag.
 */
class BannerClickListener implements View.OnClickListener {
    final LantanoAd ad;

    BannerClickListener(LantanoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        try {
            ad.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString())));
        } catch (Exception e) {
            // Ignore
        }
        if (ad.listener != null) {
            ad.listener.onAdBannerClicked();
        }
    }
}
