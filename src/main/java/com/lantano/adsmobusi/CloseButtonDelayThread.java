/*
 * Thread that sleeps delaySeconds and then runs EnableBackButtonRunnable on the UI thread. An
 * interruption during the sleep skips that step.
 */
package com.lantano.adsmobusi;

class CloseButtonDelayThread extends Thread {
    final LantanoAdActivity activity;
    final int delaySeconds;

    CloseButtonDelayThread(LantanoAdActivity activity, int delaySeconds) {
        this.activity = activity;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run() {
        try {
            // For example, 5 seconds becomes 5000 ms.
            Thread.sleep(delaySeconds * 1000);
            activity.runOnUiThread(new EnableBackButtonRunnable(this));
        } catch (Exception e) {
            // Ignore
        }
    }
}
