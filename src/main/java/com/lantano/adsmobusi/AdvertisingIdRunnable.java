package com.lantano.adsmobusi;

import android.content.Context;

/**
 * Fills the cached advertising values off the UI thread. Each getter queries the identifier
 * service separately.
 */
final class AdvertisingIdRunnable implements Runnable {
    final Context context;

    AdvertisingIdRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        // the limit first: once the ID is seen, its limit is already set
        AdvertisingIdHelper.limitAdTracking = AdvertisingIdHelper.getLimitAdTracking(context);
        AdvertisingIdHelper.advertisingId = AdvertisingIdHelper.getAdvertisingId(context);
    }
}
