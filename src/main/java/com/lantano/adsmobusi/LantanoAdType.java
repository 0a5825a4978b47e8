/*
 * Ad formats the package tells apart; AdInfo defaults to BANNER.
 */
package com.lantano.adsmobusi;

public enum LantanoAdType {
    BANNER,
    INTERSTITIAL,
    VIDEO,
    VAST
}
