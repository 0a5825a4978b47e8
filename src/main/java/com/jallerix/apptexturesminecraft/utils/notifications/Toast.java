/*
 * Shows a long-duration Android toast centred on screen with a custom background drawable; callers
 * build one with an activity and context, then call addToast with the text.
 */
package com.jallerix.apptexturesminecraft.utils.notifications;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.jallerix.apptexturesminecraft.R;

public class Toast {

    Context context;
    Activity activity;
    String textToast;

    public Toast(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void addToast(String textToast){
        android.widget.Toast toast = android.widget.Toast.makeText(context, textToast, android.widget.Toast.LENGTH_LONG);
        toast.getView().setBackgroundResource(R.drawable.toast_message_style);
        // Zero x and y offsets keep the toast exactly at the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
