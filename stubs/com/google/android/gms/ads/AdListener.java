/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served here): the ad
 * service is not rebuilt. Only the callbacks that the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
