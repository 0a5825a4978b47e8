/*
 * Keeps an activity and a context and defines no methods besides its constructor.
 */
package com.jallerix.apptexturesminecraft.utils.animations;

import android.app.Activity;
import android.content.Context;

public class AnimateTransition {

    Activity activity;
    Context context;

    public AnimateTransition(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
