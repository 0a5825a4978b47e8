/*
 * Background task that sends one referrer pixel for a service and hash. It skips the request when
 * either value is null, empty or only whitespace.
 */
package com.lantano.adsmobusi;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

class ReferrerPixelTask extends AsyncTask<Void, Void, Void> {
    private String hash = null;
    private String service = null;

    ReferrerPixelTask(@NonNull String service, @NonNull String hash) {
        this.service = service;
        this.hash = hash;
    }

    protected Void pingPixelInBackground(Void... params) {
        if ((service == null) || (service.trim().equalsIgnoreCase("")) || (hash == null) ||
                (hash.trim().equalsIgnoreCase(""))) {
            return null;
        }

        // The request runs on the task's background thread, and its result and errors are dropped.
        AdRequester.sendPixel(service, hash);

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return pingPixelInBackground(params);
    }
}
