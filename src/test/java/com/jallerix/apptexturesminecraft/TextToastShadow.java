package com.jallerix.apptexturesminecraft;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** As on a phone, for an app that targets SDK 27, a text toast has its own view (Toast.getView()). */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    /**
     * Wraps ShadowToast.makeText and attaches a TextView with the same text, so getView() is
     * non-null as it is on a phone.
     */
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}
