/*
 * Holds the VAST model for one ad. A load either starts fetching on a new thread or parses the
 * given XML. The result is stored and reported to the listener as ready or error. play opens the
 * video screen only when a model is stored.
 */
package com.lantano.adsmobusi;

import android.content.Context;

import com.lantano.adsmobusi.vast.model.VASTModel;

/**
 * Loads a VAST ad (VastLoaderRunnable fetches its XML) and plays it in LantanoVASTActivity.
 */
class LantanoVASTPlayer {
    final Context context;
    final VastPlayerListener listener;
    VASTModel model;

    LantanoVASTPlayer(Context context, VastPlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void loadVideoWithUrl(String url) {
        new Thread(new VastLoaderRunnable(this, url)).start();
    }

    void loadVideoWithData(String xml) {
        // A failed parse stores null and drops any earlier model, so a later play reports an
        // error.
        model = VASTModel.parse(xml);
        if (model == null) {
            listener.onVastError();
        } else {
            listener.onVastReady();
        }
    }

    void play() {
        if (model == null) {
            LantanoAdLog.d("The VAST ad is not loaded");
            listener.onVastError();
        } else {
            LantanoVASTActivity.start(context, model, listener);
        }
    }
}
