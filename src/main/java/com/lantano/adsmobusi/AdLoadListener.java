/*
 * Callback for a zone's ad-list request: success hands over the array of ads, and failure carries
 * no detail.
 */
package com.lantano.adsmobusi;

interface AdLoadListener {
    void onAdsLoaded(AdInfo[] adInfos);

    void onAdsFailed();
}
