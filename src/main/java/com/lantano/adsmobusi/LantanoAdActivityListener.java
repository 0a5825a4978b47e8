/*
 * Events that the interstitial screen reports back: shown, closed and clicked.
 */
package com.lantano.adsmobusi;

interface LantanoAdActivityListener {
    void onAdScreenShowed();

    void onAdScreenClosed();

    void onAdScreenClicked();
}
