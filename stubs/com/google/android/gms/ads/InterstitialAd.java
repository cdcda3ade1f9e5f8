/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served here). The ad
 * service is not rebuilt: a load never fills, so isLoaded() stays false, and a listener set before
 * the load hears onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK: no AdRequest, never fills.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
