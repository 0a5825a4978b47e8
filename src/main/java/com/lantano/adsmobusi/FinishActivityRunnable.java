/*
 * Runnable that finishes the given activity when it runs.
 */
package com.lantano.adsmobusi;

class FinishActivityRunnable implements Runnable {
    final LantanoAdActivity activity;

    FinishActivityRunnable(LantanoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
