// Stand-in for Google Mobile Ads' AdView (not served here; no ad service): an empty banner frame.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad service answers here: the request is taken and no ad arrives. */
    public void loadAd(AdRequest adRequest) {
    }
}
