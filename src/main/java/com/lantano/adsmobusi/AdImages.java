/*
 * Builds the SDK's two button drawables at runtime. Each is a rounded rectangle filled with its
 * colour, with its word drawn centred in white on top, and sized from the measured width of that
 * word.
 */
package com.lantano.adsmobusi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The SDK's own buttons. The art is not in the source: each is a plain stand-in, a solid shape of its colour
 * with its word on it.
 */
enum AdImages {
    STORE_BUTTON(Color.rgb(56, 142, 60), "Install"),
    CLOSE_BUTTON(Color.argb(160, 0, 0, 0), "Close");

    private final int color;
    private final String word;

    AdImages(int color, String word) {
        this.color = color;
        this.word = word;
    }

    Drawable getDrawable(Context context) {
        // Final because the anonymous drawable below captures it to draw the word.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DimensionUtils.dpToPx(context, 12));
        paint.setTextAlign(Paint.Align.CENTER);
        GradientDrawable shape = new GradientDrawable() {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                // Baseline is the centre minus half of (ascent + descent). Ascent is negative, so
                // with ascent -11 and descent 3 the baseline sits 4 px below the centre, which
                // centres the text vertically.
                canvas.drawText(word, getBounds().exactCenterX(),
                        getBounds().exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        };
        shape.setColor(color);
        shape.setCornerRadius(DimensionUtils.dpToPx(context, 4));
        // Intrinsic size: the word's width plus 6 dp, by a fixed 24 dp height.
        shape.setSize((int) paint.measureText(word) + DimensionUtils.dpToPx(context, 6), DimensionUtils.dpToPx(context, 24));
        return shape;
    }
}
