/*
 * Stand-in for the Facebook Audience Network's banner AdView (its SDK is an AAR of an ad service,
 * not rebuilt here). A load never fills: it answers onError with AdError.NO_FILL on the main
 * thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always fails with no fill, unlike the SDK.
     */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }
}
