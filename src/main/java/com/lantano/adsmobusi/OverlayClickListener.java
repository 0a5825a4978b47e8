/*
 * Click handler that forwards each click on its view to the activity's overlayClicked.
 */
package com.lantano.adsmobusi;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
    final LantanoVASTActivity activity;

    OverlayClickListener(LantanoVASTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlayClicked();
    }
}
