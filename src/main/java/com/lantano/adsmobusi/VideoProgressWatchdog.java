/*
 * Timer task that detects stalled playback with a sliding window of recent player positions in the
 * activity's videoProgressTracker. Once the window holds trackingWindow samples, it compares the
 * newest with the oldest. If the newest is not past the oldest, it marks a playback error, stops
 * the timer, reports the error and closes the activity. Otherwise it drops the oldest sample
 * before adding a new one.
 */
package com.lantano.adsmobusi;

import java.util.TimerTask;

class VideoProgressWatchdog extends TimerTask {
    final LantanoVASTActivity activity;
    final int trackingWindow;

    VideoProgressWatchdog(LantanoVASTActivity activity) {
        this.activity = activity;
        this.trackingWindow = 19;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null) {
            if (activity.videoProgressTracker.size() == trackingWindow) {
                int first = activity.videoProgressTracker.getFirst();
                int last = activity.videoProgressTracker.getLast();
                if (last <= first) {
                    activity.isPlayBackError = true;
                    activity.stopVideoProgressTimer();
                    activity.processErrorEvent();
                    activity.closeClicked();
                    activity.finish();
                } else {
                    activity.videoProgressTracker.removeFirst();
                }
            }

            // A failed position read adds nothing, so the window stays short until a later read
            // succeeds.
            try {
                int pos = activity.mediaPlayer.getCurrentPosition();
                activity.videoProgressTracker.addLast(pos);
            } catch (Exception ignore) {
            }
        }
    }
}
