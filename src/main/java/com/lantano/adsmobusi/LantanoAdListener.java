/*
 * Callbacks for an ad's life: load results and errors, banner shown, closed and clicked, and
 * full-screen opened, closed and clicked, most tagged with the ad type involved.
 */
package com.lantano.adsmobusi;

import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public interface LantanoAdListener {

	void onAdsLoaded(@NonNull LantanoAdType lantanoAdType, @NonNull String zoneId);

    void onAdError(@NonNull LantanoAdType lantanoAdType, @NonNull String errorMessage);

	void onAdReceiveFailed(@NonNull String errorMessage);

	void onAdBannerShowed();

    void onAdBannerClosed();

    void onAdBannerClicked();

	void onAdScreenOpened(@NonNull LantanoAdType lantanoAdType);

	void onAdScreenClosed(@NonNull LantanoAdType lantanoAdType);

	void onAdScreenClicked(@NonNull LantanoAdType lantanoAdType);

}
