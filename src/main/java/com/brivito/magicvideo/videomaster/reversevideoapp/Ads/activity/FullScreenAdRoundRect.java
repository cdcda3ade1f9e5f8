/*
 * Runs FullScreenAdBasic's setup, then replaces the root layout's background with a
 * rounded-rectangle drawable.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.activity;

import android.os.Bundle;

import com.brivito.magicvideo.videomaster.reversevideoapp.R;

/**
 * FullScreenAdBasic on a rounded rectangle.
 */
public class FullScreenAdRoundRect extends FullScreenAdBasic {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rlFullAd exists only once super.onCreate has set the layout.
        findViewById(R.id.rlFullAd).setBackgroundResource(R.drawable.bg_full_ad_round_rect);
    }
}
