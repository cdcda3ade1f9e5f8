package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.adsconfig;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The ad counters that the screens share, and the banners and interstitial of the ad networks.
 */
public class AdsConfig {

    // Which ad Done shows while online: 0 the interstitial, 1 a full-screen ad screen.
    public static int doneAdCount = 0;
    // Which full-screen ad screen comes next: 1, 2 or 3.
    public static int fullAdCount = 1;
    // The circle ad on My Creation.
    public static int blinkAdsCount = 0;
    // The full ad that the next exit dialog or full-screen ad screen shows.
    public static int fullAdIndex = 0;

    /**
     * Null until loadAdmobInterstitial runs. Every screen shares this one instance, and each load
     * replaces it.
     */
    private static InterstitialAd interstitialAd;

    /**
     * Loads the interstitial that setAdmobInterstitial shows later.
     */
    public static void loadAdmobInterstitial(Context context) {
        // The application context, so the static field never holds the calling activity.
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.loadAd();
    }

    /**
     * Shows the loaded interstitial with this listener, or tells it at once that none loaded.
     */
    public static void setAdmobInterstitial(AdListener adListener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(adListener);
            interstitialAd.show();
        } else {
            // The listener hears a failure whether the ad is missing or still loading. Callers
            // therefore go on along their failure path at once.
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /**
     * Returns the view before its ad has loaded. The listener learns of success or failure later.
     */
    public static View setFbBanner(Activity activity, com.facebook.ads.AdListener adListener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity);
        adView.setAdListener(adListener);
        adView.loadAd();
        return adView;
    }

    /**
     * Returns the view before its ad has loaded. The listener learns of success or failure later.
     */
    public static View setAdmobBanner(Activity activity, AdListener adListener) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdListener(adListener);
        adView.loadAd();
        return adView;
    }
}
