package com.lantano.adsmobusi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The SDK's own buttons. The art is not in the source: each is a blank placeholder of its colour.
 */
enum AdImages {
    STORE_BUTTON(Color.rgb(76, 175, 80)),
    CLOSE_BUTTON(Color.argb(160, 0, 0, 0));

    private final int color;

    AdImages(int color) {
        this.color = color;
    }

    Drawable getDrawable(Context context) {
        return new ColorDrawable(color);
    }
}
