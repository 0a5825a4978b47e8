/*
 * Keeps the device advertising ID and the limit-tracking flag in static volatile fields, filled on
 * a background thread by fetchAdvertisingId, and uses them to tag ad links. The values come from
 * an advertising-ID client class loaded by name through reflection. A missing class or a failed
 * call only leaves the ID null or empty and the flag false.
 */
package com.lantano.adsmobusi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class AdvertisingIdHelper {
    /**
     * Empty until the background lookup finishes. A failed lookup stores null, which
     * TextUtils.isEmpty treats as empty.
     */
    static volatile String advertisingId = "";
    static volatile boolean limitAdTracking = false;

    /**
     * A null clSig matches a no-argument method, and a null obj invokes a static one.
     */
    private static
    @Nullable
    Object invokeMethod(@NonNull Class cls,
                        @NonNull String method,
                        Object obj,
                        Class[] clSig,
                        Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object result = null;

        Method m = cls.getMethod(method, clSig);
        if (m != null) {
            result = m.invoke(obj, args);
        }

        return result;
    }

    private static
    @Nullable
    Object invokeMethod(@NonNull Object obj,
                        @NonNull String method,
                        Class[] clSig,
                        Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(obj.getClass(), method, obj, clSig, args);
    }

    private static
    @Nullable
    Object invokeStaticMethod(@NonNull String className,
                              @NonNull String method,
                              Class[] clSig,
                              Object... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class cls = Class.forName(className);
        return invokeMethod(cls, method, null, clSig, args);
    }

    /**
     * For example, ID X turns ...&a=7&b=1 into ...&a=7.X&b=1, and ...&a=7 into ...&a=7.X. Only the
     * first &a= is changed. Without an ID, with tracking limited or with no &a=, the URL is
     * returned unchanged.
     */
    static
    @NonNull
    String appendTrackingSuffix(@NonNull String url) {
        String finalUrl;

        try {
            if ((!TextUtils.isEmpty(advertisingId) && !limitAdTracking) &&
                    url.contains("&a=")) {
                int gIdIndex = url.indexOf("&a=");
                int index = url.indexOf("&", gIdIndex + 1);
                if (index < 0) {
                    index = url.length();
                }
                finalUrl = new StringBuilder(url).insert(index, "." + advertisingId).toString();
            } else {
                finalUrl = url;
            }
        } catch (Exception e) {
            //ignore
            finalUrl = url;
        }

        return finalUrl;
    }

    /**
     * Skips the lookup once an ID is stored. Calls made before the first lookup finishes each
     * start another thread.
     */
    static void fetchAdvertisingId(@NonNull Context context) {
        if (TextUtils.isEmpty(advertisingId)) {
            new Thread(new AdvertisingIdRunnable(context)).start();
        }
    }

    /**
     * Retrieves the advertising ID
     *
     * @param context context
     * @return Advertising ID
     */
    static String getAdvertisingId(@NonNull Context context) {
        String advertisingId = null;

        // Any Throwable, such as a missing class, leaves the result null.
        try {
            Object adInfo = getAdvertisingIdInfo(context);
            advertisingId = (String) invokeMethod(adInfo, "getId", null);
        } catch (Throwable e) {
            // Ignore
        }

        return advertisingId;
    }

    /**
     * Retrieves whether limit ad tracking is enabled
     *
     * @param context context
     * @return true if limit ad tracking is enabled, false otherwise
     */
    static Boolean getLimitAdTracking(@NonNull Context context) {
        Boolean limitAdTracking = false;

        try {
            Object adInfo = getAdvertisingIdInfo(context);
            limitAdTracking = (Boolean) invokeMethod(adInfo, "isLimitAdTrackingEnabled", null);

            // A null flag from the info object becomes false, as does any failure.
            if (limitAdTracking == null) {
                limitAdTracking = false;
            }
        } catch (Throwable e) {
            // Ignore
        }

        return limitAdTracking;
    }

    /**
     * Each getter calls this separately, so one full fetch queries the client twice.
     */
    private static Object getAdvertisingIdInfo(@NonNull Context context)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        return invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient",
                "getAdvertisingIdInfo", new Class[]{Context.class}, new Object[]{context});
    }
}
