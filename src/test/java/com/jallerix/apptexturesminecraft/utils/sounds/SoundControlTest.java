/*
 * Checks that SoundControl releases its click-sound player once playback ends: mainSound(1) starts
 * the MediaPlayer held in mp, and after 11 seconds pass on the main looper the player must be in
 * the END state.
 */
package com.jallerix.apptexturesminecraft.utils.sounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.jallerix.apptexturesminecraft.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundControlTest {

    @Test
    public void theClickSoundsPlayerIsReleasedWhenTheSoundEnds() throws Exception {
        Device.setUp();
        SoundControl soundControl = new SoundControl(RuntimeEnvironment.getApplication());
        soundControl.mainSound(1);
        MediaPlayer player = soundControl.mp;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // Idling the main looper for 11 seconds lets the shadow player finish and run its
        // completion callback, where the release must happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
