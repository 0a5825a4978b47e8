/*
 * Single-method callback that hands a search query string to its implementer.
 */
package com.jallerix.apptexturesminecraft.callback;

public interface CustomCallBack {
    void callBackSearch(String query);
}
