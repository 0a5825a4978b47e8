package com.lantano.adsmobusi;

import android.content.Context;

final class AdvertisingIdRunnable implements Runnable {
    final Context context;

    AdvertisingIdRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        AdvertisingIdHelper.advertisingId = AdvertisingIdHelper.getAdvertisingId(context);
        AdvertisingIdHelper.limitAdTracking = AdvertisingIdHelper.getLimitAdTracking(context);
    }
}
