/*
 * Click handler that forwards each click on its view to the activity's closeClicked.
 */
package com.lantano.adsmobusi;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LantanoVASTActivity activity;

    CloseClickListener(LantanoVASTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeClicked();
    }
}
