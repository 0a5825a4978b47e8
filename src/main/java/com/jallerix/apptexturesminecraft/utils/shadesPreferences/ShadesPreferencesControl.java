/*
 * Stores and reads integers in SharedPreferences, where field names the preferences file and
 * valueID the key inside it. Both methods open that file in private mode through the stored
 * context.
 */
package com.jallerix.apptexturesminecraft.utils.shadesPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ShadesPreferencesControl {

    Context context;

    public ShadesPreferencesControl(Context context) {
        this.context = context;
    }

    public void ShadesWrite(String field, String valueID, int value) {
        SharedPreferences preferences = context.getSharedPreferences(field, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(valueID, value);
        editor.apply();
    }

    public int ShadesReadInt(String field, String valueID) {
        SharedPreferences prfs = context.getSharedPreferences(field, Context.MODE_PRIVATE);
        // A missing key reads as 0.
        int value = prfs.getInt(valueID, 0);
        return value;
    }
}
