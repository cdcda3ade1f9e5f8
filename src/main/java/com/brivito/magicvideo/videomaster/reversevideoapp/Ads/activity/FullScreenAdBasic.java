/*
 * Shows one full ad, the entry of the shared list UpdateUtils.fullAdData at the shared index
 * AdsConfig.fullAdIndex, and advances that index for whichever screen shows the next one. The
 * images come through Glide from the ad host joined to the entry's banner and icon names, and the
 * texts come straight from the entry. Install hands the entry's package to
 * ApplicationHelper.openPlay, and Close finishes the screen. Subclasses change only the
 * background, after this onCreate has set the layout.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.adsconfig.AdsConfig;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.rest.model.HomeAdsData;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.UpdateUtils;
import com.brivito.magicvideo.videomaster.reversevideoapp.R;
import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.ApplicationHelper;
import com.bumptech.glide.Glide;

/**
 * A full-screen ad for one app of UpdateUtils.fullAdData, on a plain background. Close finishes
 * with the result code given in the extra "resultCode".
 */
public class FullScreenAdBasic extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);

        // The same round-robin through the full ads as the exit dialog's.
        final HomeAdsData.FullAdsSubData fullSubAdData = UpdateUtils.fullAdData.get(AdsConfig.fullAdIndex);
        // The read above needs a non-null list with fullAdIndex inside it. The index then steps on
        // and wraps after the last entry: with three ads it runs 0, 1, 2, 0.
        AdsConfig.fullAdIndex++;
        if (AdsConfig.fullAdIndex > UpdateUtils.fullAdData.size() - 1) {
            AdsConfig.fullAdIndex = 0;
        }

        Glide.with(this).load("http://ads.example/" + fullSubAdData.getAppBanner()).into((ImageView) findViewById(R.id.ivPromotionPicture));
        Glide.with(this).load("http://ads.example/" + fullSubAdData.getAppIcon()).into((ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tvAppName)).setText(fullSubAdData.getAppName());
        ((TextView) findViewById(R.id.tvDescription)).setText(fullSubAdData.getAppDescription());
        ((TextView) findViewById(R.id.txtRating)).setText(fullSubAdData.getAppRating());
        ((TextView) findViewById(R.id.txtInstalls)).setText(fullSubAdData.getAppDownload());

        findViewById(R.id.btInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this entry, so Install still opens it after the shared
                // index has moved on.
                ApplicationHelper.openPlay(FullScreenAdBasic.this, fullSubAdData.getAppPackage());
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the extra, the answer is RESULT_CANCELED.
                setResult(getIntent().getIntExtra("resultCode", RESULT_CANCELED));
                finish();
            }
        });
    }
}
