/*
 * Timer task that turns playback progress into VAST tracking events. It fires start,
 * firstQuartile, midpoint and thirdQuartile in order, using the activity's shared quartile
 * counter, and then stops the quartile timer.
 */
package com.lantano.adsmobusi;

import com.lantano.adsmobusi.vast.enums.TRACKING_EVENTS_TYPE;

import java.util.TimerTask;

class QuartileProgressTask extends TimerTask {
    final LantanoVASTActivity activity;
    final int duration;

    QuartileProgressTask(LantanoVASTActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        int position;
        try {
            int currentPosition = activity.mediaPlayer.getCurrentPosition();

            // Nothing fires until playback has moved past position 0.
            if (currentPosition == 0) {
                return;
            }

            // Integer percent played: 3000 of 12000 ms gives 25. A zero duration or a failed read
            // cancels the task.
            position = currentPosition * 100 / duration;
        } catch (Exception ignore) {
            cancel();
            return;
        }

        // At most one event fires per run. At 60 percent with quartile 1, firstQuartile fires now
        // and midpoint on the next run.
        if (position >= 25 * activity.quartile) {
            if (activity.quartile == 0) {
                activity.processEvent(TRACKING_EVENTS_TYPE.start);
            } else if (activity.quartile == 1) {
                activity.processEvent(TRACKING_EVENTS_TYPE.firstQuartile);
            } else if (activity.quartile == 2) {
                activity.processEvent(TRACKING_EVENTS_TYPE.midpoint);
            } else if (activity.quartile == 3) {
                activity.processEvent(TRACKING_EVENTS_TYPE.thirdQuartile);
                activity.stopQuartileTimer();
            }

            activity.quartile++;
        }
    }
}
