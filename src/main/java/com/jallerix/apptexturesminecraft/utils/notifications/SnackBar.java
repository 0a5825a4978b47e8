/*
 * Holds an activity, a context and a root view, and defines no methods besides its constructor.
 */
package com.jallerix.apptexturesminecraft.utils.notifications;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class SnackBar {

    Activity activity;
    Context context;
    View rootView;

    public SnackBar(Activity activity, Context context, View rootView) {
        this.activity = activity;
        this.context = context;
        this.rootView = rootView;
    }
}
