/*
 * Drives one Lantano ad. loadInterstitial creates a LantanoAd for the zone, registers this object
 * as its listener and starts loading. onAdsLoaded then shows the ad straight away. Every other
 * listener event is received and ignored.
 */
package com.jallerix.apptexturesminecraft.utils.adService;

import android.content.Context;

import com.lantano.adsmobusi.LantanoAd;
import com.lantano.adsmobusi.LantanoAdListener;
import com.lantano.adsmobusi.LantanoAdType;

// Lantano: the interstitial, shown as soon as its zone is loaded
public class Lantano implements LantanoAdListener {

    private static final String INTERSTITIAL_ZONE_ID = "YOUR_LANTANO_INTERSTITIAL_ZONE_ID";

    Context context;
    LantanoAd lantanoAd;

    public Lantano(Context context) {
        this.context = context;
    }

    public void loadInterstitial() {
        // Each call builds a fresh LantanoAd and replaces the field, so onAdsLoaded always acts on
        // the latest one.
        lantanoAd = new LantanoAd(context);
        lantanoAd.setZoneId(INTERSTITIAL_ZONE_ID);
        lantanoAd.setListener(this);
        lantanoAd.load();
    }

    @Override
    public void onAdsLoaded(LantanoAdType lantanoAdType, String zoneId) {
        // Only interstitial and video loads are shown; a load of any other type is left alone.
        if (lantanoAdType == LantanoAdType.INTERSTITIAL || lantanoAdType == LantanoAdType.VIDEO) {
            lantanoAd.showInterstitial();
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
