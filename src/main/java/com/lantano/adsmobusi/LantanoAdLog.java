/*
 * Static debug-log switch for the package: d() writes under a fixed tag only while loggable is
 * true. The flag starts false and changes only through setLoggable.
 */
package com.lantano.adsmobusi;

import android.support.annotation.NonNull;
import android.util.Log;

@SuppressWarnings("WeakerAccess")
public class LantanoAdLog {

    //region VAR
    private static final String TAG = "Lantano SDK";

    private static boolean loggable = false;
    //endregion VAR

    //region CORE
    protected static void d(@NonNull String message) {
        if (LantanoAdLog.loggable)
            Log.d(LantanoAdLog.TAG, message);
    }

    public static boolean isLoggable() {
        return LantanoAdLog.loggable;
    }
    public static void setLoggable(boolean loggable) {
        // Turning logging on first writes a one-time version line.
        if (loggable)
            Log.d(LantanoAdLog.TAG, "Lantano SDK version 3.1.1/311");
        LantanoAdLog.loggable = loggable;
    }
    //endregion CORE

}
