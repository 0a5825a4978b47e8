/*
 * Hides the VAST activity's button panel with GONE, reaching the activity through the
 * ButtonHideTask that created this runnable.
 */
package com.lantano.adsmobusi;

import android.view.View;

class HideButtonPanelRunnable implements Runnable {
    final ButtonHideTask parent;

    HideButtonPanelRunnable(ButtonHideTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.buttonPanel.setVisibility(View.GONE);
    }
}
