/*
 * Decodes GIF bytes into an android.graphics.Movie and draws its current frame on each onDraw,
 * scaled to fit the view and centred. start and stopGif switch whether each drawn frame schedules
 * the next one. The measured size follows the GIF's own size.
 */
package com.lantano.adsmobusi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * An ImageView that plays a GIF (banners and interstitials whose image is a .gif).
 */
class AnimatedGifView extends ImageView {
    private Movie movie;
    private long startTime;
    private boolean playing;

    AnimatedGifView(Context context) {
        super(context);
        // Movie frames are drawn through a software layer rather than hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    void setGifData(byte[] data) {
        movie = Movie.decodeByteArray(data, 0, data.length);
        if (movie == null) {
            // The field already holds null at this point, so after a rejected decode the view
            // falls back to plain ImageView drawing.
            throw new IllegalArgumentException("Not a GIF image");
        }
        // requestLayout lets onMeasure pick up the new GIF's size.
        requestLayout();
    }

    void setGifBytes(byte[] data) {
        setGifData(data);
    }

    int getGifWidth() {
        return movie.width();
    }

    int getGifHeight() {
        return movie.height();
    }

    void start() {
        // Frames are timed from this moment, so playback restarts at the first frame.
        startTime = SystemClock.uptimeMillis();
        playing = true;
        invalidate();
    }

    void startGif() {
        start();
    }

    void stopGif() {
        // onDraw stops scheduling redraws, so the last drawn frame stays on screen.
        playing = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // resolveSize keeps the GIF's size unless the parent's spec is exact or smaller.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        // A zero duration is treated as one second, so the modulo below never divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // Elapsed time wraps at the duration to loop: 2500 ms into a 1000 ms GIF shows the frame
        // at 500 ms.
        movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
        // The smaller ratio fits the whole GIF without distortion: a 200 by 200 GIF in a 600 by
        // 300 view gets 1.5.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        // Offsets are in scaled units: (600 / 1.5 - 200) / 2 = 100 and (300 / 1.5 - 200) / 2 = 0,
        // centring that GIF horizontally.
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2, (getHeight() / scale - movie.height()) / 2);
        canvas.restore();
        if (playing) {
            // Each drawn frame requests the next, which keeps the animation running until stopGif.
            postInvalidateOnAnimation();
        }
    }
}
