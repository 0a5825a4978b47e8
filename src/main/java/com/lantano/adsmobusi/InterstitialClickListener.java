/*
 * Click handler shared by the interstitial image and its close image, which it tells apart by each
 * view's tag.
 */
package com.lantano.adsmobusi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InterstitialClickListener implements View.OnClickListener {
    final LantanoAdActivity activity;

    InterstitialClickListener(LantanoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every view using this listener needs a non-null tag, or toString throws.
        String imageTag = view.getTag().toString();
        if (imageTag.equals(LantanoAdActivity.TAG_IMAGE_INTERSTITIAL_ID)) {
            // Opens the link URL with whatever app handles ACTION_VIEW, then reports the click. If
            // startActivity throws, the click is not reported.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(LantanoAdActivity.adInfo.getLinkUrl()));
                activity.startActivity(intent);
                LantanoAdActivity.lantanoAdActivityListener.onAdScreenClicked();
            } catch (Exception e) {
                //Ignore
            }
        } else if (imageTag.equals(LantanoAdActivity.TAG_IMAGE_CLOSE_ID)) {
            activity.finish();
        }
    }
}
