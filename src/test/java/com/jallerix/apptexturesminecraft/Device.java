package com.jallerix.apptexturesminecraft;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test setup: the stand-in servers, the phone's app data dir, and waiting for background work. */
public final class Device {

    public static final File APP_DATA = new File("/data/data/com.jallerix.apptexturesminecraft");

    private Device() {
    }

    /** Starts the stand-in server (once a JVM), makes the app data dir without favourites; returns the request log. */
    public static List<String> setUp() throws Exception {
        APP_DATA.mkdirs();
        new File(APP_DATA, "favs.json").delete();
        System.clearProperty("standin.offline");
        // the phone plays any sound or video: each lasts 10 s
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        return StandInServer.start();
    }

    /** Runs the main looper until the condition holds, while background tasks and the server work. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
