/*
 * Click handler that forwards each click on its view to the activity's playPauseButtonClicked.
 */
package com.lantano.adsmobusi;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final LantanoVASTActivity activity;

    PlayPauseClickListener(LantanoVASTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playPauseButtonClicked();
    }
}
