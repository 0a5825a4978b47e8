/*
 * Background task that sends a GET to one URL through AdRequester.ping. It does nothing for a
 * null, empty or whitespace-only URL, and the response and errors are discarded.
 */
package com.lantano.adsmobusi;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

class UrlPingTask extends AsyncTask<Void, Void, Void> {
    private final String url;

    UrlPingTask(@NonNull String url) {
        this.url = url;
    }

    protected Void pingInBackground(Void... params) {
        if ((url == null) || (url.trim().equalsIgnoreCase(""))) {
            return null;
        }

        AdRequester.ping(url);

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return pingInBackground(params);
    }
}
