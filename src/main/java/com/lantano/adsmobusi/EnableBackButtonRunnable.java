/*
 * Runs on the UI thread once the delay ends. It allows back and shows the close image, both
 * through the owning thread's activity.
 */
package com.lantano.adsmobusi;

import android.view.View;

class EnableBackButtonRunnable implements Runnable {
    final CloseButtonDelayThread parent;

    EnableBackButtonRunnable(CloseButtonDelayThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.backbuttonActive = true;
        parent.activity.imageClose.setVisibility(View.VISIBLE);
    }
}
