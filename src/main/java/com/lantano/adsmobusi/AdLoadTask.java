/*
 * Loads ads for one zone off the main thread and reports the outcome to a listener. doInBackground
 * reads the stored company value and the screen width, then passes them with the zone to
 * AdRequester.loadAds. onPostExecute hands the array to deliverAds, which calls onAdsLoaded for a
 * non-null array and onAdsFailed for null.
 */
package com.lantano.adsmobusi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

class AdLoadTask extends AsyncTask<Void, Void, AdInfo[]> {
    private final Context context;
    private final String zoneId;
    private final AdLoadListener listener;

    AdLoadTask(@NonNull Context context,
               @NonNull String zoneId,
               @NonNull AdLoadListener listener) {
        this.context = context;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    protected void deliverAds(AdInfo[] adsResult) {
        super.onPostExecute(adsResult);
        if (adsResult != null) {
            if (listener != null) {
                listener.onAdsLoaded(adsResult);
            }
        } else {
            if (listener != null) {
                listener.onAdsFailed();
            }
        }
    }

    protected AdInfo[] fetchAds(Void... params) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing company preference becomes an empty string, so the request still carries a
        // company parameter.
        String company = prefs.getString("company", "");
        // Width of the current display in pixels, sent as the width query value.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return AdRequester.loadAds(zoneId, company, width);
    }

    @Override
    protected AdInfo[] doInBackground(Void... params) {
        return fetchAds(params);
    }

    @Override
    protected void onPostExecute(AdInfo[] adsResult) {
        deliverAds(adsResult);
    }
}
