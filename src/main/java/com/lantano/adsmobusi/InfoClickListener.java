/*
 * Click handler bound to one URL at construction, which passes that URL to the activity's
 * infoClicked on each click.
 */
package com.lantano.adsmobusi;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final LantanoVASTActivity activity;
    final String url;

    InfoClickListener(LantanoVASTActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.infoClicked(url);
    }
}
