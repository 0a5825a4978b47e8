/*
 * Timer task that posts HideButtonPanelRunnable to the activity's handler, so the panel is hidden
 * on that handler's thread and not the timer thread.
 */
package com.lantano.adsmobusi;

import java.util.TimerTask;

class ButtonHideTask extends TimerTask {
    final LantanoVASTActivity activity;

    ButtonHideTask(LantanoVASTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new HideButtonPanelRunnable(this));
    }
}
