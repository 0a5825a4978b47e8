/*
 * Shows one VAST video full screen and reports its lifecycle both to the model's tracking URLs,
 * each fired as a background ping, and to a VastPlayerListener. start must be called first,
 * because it puts the model and listener in static fields that onCreate and every callback read.
 * The MediaPlayer prepares asynchronously. onPrepared starts playback, pings the impressions and
 * starts a quartile timer and a progress watchdog; completion, close and destroy stop both. A
 * touch on the transparent overlay shows the button panel for three seconds. A playback error
 * pings the error URLs, notifies the listener and closes without sending the close event.
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lantano.adsmobusi.vast.enums.TRACKING_EVENTS_TYPE;
import com.lantano.adsmobusi.vast.model.VASTModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Plays a VAST video full screen: pings its impressions and tracking events, and shows
 * play/pause, info (the click-through) and close buttons when the video is touched.
 */
public class LantanoVASTActivity extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    /**
     * Periods in milliseconds of the two repeating tasks, and the delay before the button panel is
     * hidden again.
     */
    private static final long QUARTILE_INTERVAL = 250;
    private static final long PROGRESS_INTERVAL = 250;
    private static final long BUTTON_HIDE_DELAY = 3000;

    /**
     * Static so start can hand them to the new activity. A later start replaces them for any
     * instance still running.
     */
    static VASTModel vastModel;
    static VastPlayerListener vastPlayerListener;

    final Handler handler = new Handler();
    final LinkedList<Integer> videoProgressTracker = new LinkedList<>();
    MediaPlayer mediaPlayer;
    LinearLayout buttonPanel;
    int quartile;
    boolean isPlayBackError;
    private Button playPauseButton;
    private Timer quartileTimer;
    private Timer videoProgressTimer;
    private Timer buttonHideTimer;

    static void start(Context context, VASTModel model, VastPlayerListener listener) {
        vastModel = model;
        vastPlayerListener = listener;
        Intent intent = new Intent(context, LantanoVASTActivity.class);
        // NO_HISTORY keeps the activity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        layout.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Transparent view above the video that catches taps. The button panel is added after it,
        // so the buttons sit on top and get their own clicks.
        View overlay = new View(this);
        overlay.setOnClickListener(new OverlayClickListener(this));
        layout.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        buttonPanel = new LinearLayout(this);
        buttonPanel.setVisibility(View.GONE);
        playPauseButton = addButton("Pause", new PlayPauseClickListener(this));
        addButton("Info", new InfoClickListener(this, vastModel.getClickThroughUrl()));
        addButton("Close", new CloseClickListener(this));
        layout.addView(buttonPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(layout);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // If the data source cannot be set, the error path runs and the activity finishes while
        // still in onCreate.
        try {
            mediaPlayer.setDataSource(vastModel.getMediaFileUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            isPlayBackError = true;
            processErrorEvent();
            closeClicked();
        }
    }

    private Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the panel evenly among the three buttons.
        buttonPanel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Impressions are pinged only once preparation has finished and playback has started. The
        // quartile task gets the duration in milliseconds.
        mp.start();
        ping(vastModel.getImpressions());
        vastPlayerListener.onVastShown();
        quartileTimer = new Timer();
        quartileTimer.scheduleAtFixedRate(new QuartileProgressTask(this, mp.getDuration()), 0, QUARTILE_INTERVAL);
        startVideoProgressTimer();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopQuartileTimer();
        stopVideoProgressTimer();
        processEvent(TRACKING_EVENTS_TYPE.complete);
        buttonPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPlayBackError = true;
        processErrorEvent();
        closeClicked();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may be created before or after the player. It is skipped once onDestroy has
        // released the player and set it to null.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the Close button: close ping, dismiss callback,
        // finish.
        closeClicked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all three timers so none of their tasks run after the activity is gone. The
        // player is then released and nulled.
        stopQuartileTimer();
        stopVideoProgressTimer();
        stopButtonHideTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    void processEvent(TRACKING_EVENTS_TYPE event) {
        ping(vastModel.getTracking(event));
    }

    void processErrorEvent() {
        ping(vastModel.getErrorUrls());
        vastPlayerListener.onVastError();
    }

    /**
     * Each URL gets its own task on the shared thread pool, so pings run in parallel instead of
     * queuing on the serial default executor. An empty list sends nothing.
     */
    private void ping(List<String> urls) {
        for (String url : urls) {
            new UrlPingTask(url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    void closeClicked() {
        // After a playback error the close event is not sent; the error was already reported
        // through processErrorEvent.
        if (!isPlayBackError) {
            processEvent(TRACKING_EVENTS_TYPE.close);
        }
        stopQuartileTimer();
        stopVideoProgressTimer();
        // onVastDismiss is reached on a user close, on back and on every error path.
        vastPlayerListener.onVastDismiss();
        finish();
    }

    void infoClicked(String url) {
        ping(vastModel.getClickTracking());
        vastPlayerListener.onVastClick();
        // Click tracking and the listener have already run, so a URL that no app can open is
        // ignored without undoing them.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Ignore
        }
    }

    void overlayClicked() {
        // Each touch shows the panel again, even if it is already visible.
        buttonPanel.setVisibility(View.VISIBLE);
        // one timer: a new touch restarts the delay
        stopButtonHideTimer();
        buttonHideTimer = new Timer();
        buttonHideTimer.schedule(new ButtonHideTask(this), BUTTON_HIDE_DELAY);
    }

    void playPauseButtonClicked() {
        // Toggles on the player's actual state. The label shows the next action. Pausing stops the
        // watchdog so it does not run while the video is still.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopVideoProgressTimer();
            processEvent(TRACKING_EVENTS_TYPE.pause);
            playPauseButton.setText("Play");
        } else {
            mediaPlayer.start();
            startVideoProgressTimer();
            processEvent(TRACKING_EVENTS_TYPE.resume);
            playPauseButton.setText("Pause");
        }
    }

    private void startVideoProgressTimer() {
        // Empties videoProgressTracker before each new watchdog is scheduled, on the first start
        // and on every resume.
        videoProgressTracker.clear();
        videoProgressTimer = new Timer();
        videoProgressTimer.scheduleAtFixedRate(new VideoProgressWatchdog(this), 0, PROGRESS_INTERVAL);
    }

    void stopQuartileTimer() {
        if (quartileTimer != null) {
            // Timer.cancel has no effect on a second call, so the fields can stay set after
            // cancelling and these stop methods can run more than once.
            quartileTimer.cancel();
        }
    }

    void stopVideoProgressTimer() {
        if (videoProgressTimer != null) {
            videoProgressTimer.cancel();
        }
    }

    private void stopButtonHideTimer() {
        if (buttonHideTimer != null) {
            buttonHideTimer.cancel();
        }
    }
}
