/*
 * Plays the click sound from raw resources when mainSound gets state 1; any other value stays
 * silent.
 */
package com.jallerix.apptexturesminecraft.utils.sounds;

import android.content.Context;
import android.media.MediaPlayer;

import com.jallerix.apptexturesminecraft.R;

public class SoundControl {

    MediaPlayer mp;
    Context context;

    public SoundControl(Context context) {
        this.context = context;
    }

    public void mainSound(int state){
        if (state == 1) {// Sonido
            mp = MediaPlayer.create(context, R.raw.click);
            // Each call creates a new player that releases itself when playback ends, so mp only
            // refers to the latest one.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
    }
}
