/*
 * Click handler that hides the ad's native banner layout with GONE, so the layout no longer takes
 * up space.
 */
package com.lantano.adsmobusi;

import android.view.View;

class BannerCloseListener implements View.OnClickListener {
    final LantanoAd ad;

    BannerCloseListener(LantanoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        ad.linearLayoutNativeBanner.setVisibility(View.GONE);
    }
}
