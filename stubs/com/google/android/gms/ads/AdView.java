/*
 * Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served here). The ad
 * service is not rebuilt: a load never fills and answers onAdFailedToLoad(ERROR_CODE_NO_FILL) on
 * the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK: no AdRequest, never fills.
     */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
