/*
 * Hides the on-screen keyboard for the window that the given view belongs to.
 */
package com.jallerix.apptexturesminecraft.utils.androidCompControl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideSoftKeyboard {

    Activity activity;
    View view;

    public HideSoftKeyboard(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void hideKey() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window, and if the view is not attached that token is
        // null and the keyboard stays; flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
