/*
 * Places loaded banners on an activity. When a banner load is reported for a zone, every LantanoAd
 * in LantanoUnityBridge.adsList for that zone that has no parent yet is added to the activity's
 * content view. Each is added full width and as tall as its content. All other events are ignored.
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The Unity bridge's listener: a zone's banner, once loaded, goes on the activity's screen
 * (LantanoUnityBridge.clear takes it off again).
 */
class LantanoAdLoadListener implements LantanoAdListener {
    final int age;
    final Activity activity;

    LantanoAdLoadListener(int age, Activity activity) {
        this.age = age;
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded(LantanoAdType lantanoAdType, String zoneId) {
        // Only banner loads place views; a load of any other type returns here.
        if (lantanoAdType != LantanoAdType.BANNER) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (LantanoAd ad : LantanoUnityBridge.adsList) {
            // The parent check keeps an ad that is already on screen from being added a second
            // time, which Android refuses with an exception.
            if (zoneId.equals(ad.getZoneID()) && ad.getParent() == null) {
                content.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void onAdError(LantanoAdType lantanoAdType, String errorMessage) {
    }

    @Override
    public void onAdReceiveFailed(String errorMessage) {
    }

    @Override
    public void onAdBannerShowed() {
    }

    @Override
    public void onAdBannerClosed() {
    }

    @Override
    public void onAdBannerClicked() {
    }

    @Override
    public void onAdScreenOpened(LantanoAdType lantanoAdType) {
    }

    @Override
    public void onAdScreenClosed(LantanoAdType lantanoAdType) {
    }

    @Override
    public void onAdScreenClicked(LantanoAdType lantanoAdType) {
    }
}
