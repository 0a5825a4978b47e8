package com.lantano.adsmobusi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * INSTALL_REFERRER: sends the install's service and hash (from the referrer's query) to the pixel tracker.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            Uri query = Uri.parse("?" + Uri.decode(referrer));
            new ReferrerPixelTask(query.getQueryParameter("service"), query.getQueryParameter("hash")).execute();
        }
    }
}
