/*
 * Builds the exit confirmation dialog. Its custom view shows either a rating prompt or an
 * auto-scrolling pager with one promoted app, chosen from a launch counter and the rated_app flag
 * in PreferenceHelper. Each construction takes the next entry of UpdateUtils.fullAdData and wraps
 * AdsConfig.fullAdIndex back to zero after the last entry, so successive dialogs promote different
 * apps. Confirming brings the home screen to the front and finishes the activity; show() displays
 * the dialog, which is built once here.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.adsconfig.AdsConfig;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.rest.model.HomeAdsData;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.UpdateUtils;
import com.brivito.magicvideo.videomaster.reversevideoapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExitAppDialog {
    private View rlReviewApp;
    private SuggestedAppAdapter suggestedAppAdapter;
    public MaterialDialog dialog;
    private AutoScrollViewPager mViewPager;
    private Activity mActivity;
    public List<SuggestedAppModel> listApp;
    /**
     * The ad entry chosen for this dialog instance; loadData reads it.
     */
    private HomeAdsData.FullAdsSubData fullSubAdData;

    public ExitAppDialog(Activity context) {
        mActivity = context;
        dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_exit_app, false)
                .positiveText(R.string.dialog_exit)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.red_popup)
                .neutralColorRes(R.color.colorAccent)
                .negativeColorRes(R.color.md_material_blue_600)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        // Brings the home launcher to the front, and the activity is finished
                        // right after.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(startMain);
                        context.finish();

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }
                })
                .build();

        View v = dialog.getCustomView();
        rlReviewApp = v.findViewById(R.id.rlReviewApp);

        mViewPager = v.findViewById(R.id.view_pager);
        // The rating block starts hidden; only the branch below makes it visible.
        rlReviewApp.setVisibility(View.GONE);

        // If the stored counter is above zero, it is incremented and the pager stays visible. If
        // it is 0 (the default) and rated_app is false, the rating prompt replaces the pager.
        // Otherwise the pager shows. Examples: a stored 3 saves 4 and shows the pager; a stored 0
        // with no rating shows the prompt.
        int countOpenExitApp = PreferenceHelper.getInt(mActivity, "open_exit_app_rating", 0);
        if (countOpenExitApp > 0) {
            countOpenExitApp++;
            PreferenceHelper.saveInt(mActivity, "open_exit_app_rating", countOpenExitApp);
        } else if (!PreferenceHelper.getBoolean(mActivity, "rated_app", false)) {
            mViewPager.setVisibility(View.GONE);
            rlReviewApp.setVisibility(View.VISIBLE);

            TextView tvHelpRateAppTip = v.findViewById(R.id.tvHelpRateAppTip);
            // The tip text is the app name followed by an exclamation mark.
            tvHelpRateAppTip.setText(mActivity.getString(R.string.app_name) + "!");

            ImageView playstore = v.findViewById(R.id.playstore);
            playstore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The app is marked as rated before the store opens, so the prompt does not
                    // appear again.
                    PreferenceHelper.saveBoolean(mActivity, "rated_app", true);
                    Toast.makeText(mActivity, "Thanks you very much! Please scroll down and review in Google Play^^", Toast.LENGTH_SHORT).show();
                    ApplicationHelper.openPlay(mActivity, mActivity.getPackageName());
                    mActivity.finish();
                }
            });

            RatingBar ratingBar = v.findViewById(R.id.ratingBar);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    // Any rating change marks the app as rated, even a low one. Only ratings above
                    // 3 open the store page and finish the activity.
                    PreferenceHelper.saveBoolean(mActivity, "rated_app", true);
                    if (rating > 3) {
                        Toast.makeText(mActivity, "Thanks you very much! Please scroll down and review in Google Play^^", Toast.LENGTH_SHORT).show();
                        ApplicationHelper.openPlay(mActivity, mActivity.getPackageName());
                        mActivity.finish();
                    }

                }
            });
        }

        listApp = new ArrayList<>();
        // Example: with 3 entries and the index at 2, entry 2 is used and the index wraps to 0.
        fullSubAdData = UpdateUtils.fullAdData.get(AdsConfig.fullAdIndex);
        AdsConfig.fullAdIndex++;
        if (AdsConfig.fullAdIndex > UpdateUtils.fullAdData.size() - 1) {
            AdsConfig.fullAdIndex = 0;
        }
        loadData();
    }


    /**
     * Turns the chosen ad entry into one SuggestedAppModel. The icon and banner URLs are the ad
     * server base plus the file name, and the store link is built from the package name.
     */
    private void loadData() {
        listApp = new ArrayList<>();
        SuggestedAppModel suggestedAppModel = new SuggestedAppModel();
        suggestedAppModel.appName = fullSubAdData.getAppName();
        suggestedAppModel.icon = "http://ads.example/" + fullSubAdData.getAppIcon();
        suggestedAppModel.description = fullSubAdData.getAppDescription();
        suggestedAppModel.installs = fullSubAdData.getAppDownload();
        suggestedAppModel.rating = fullSubAdData.getAppRating();
        suggestedAppModel.promotionPhoto = "http://ads.example/" + fullSubAdData.getAppBanner();
        suggestedAppModel.promotionLink = "https://play.google.com/store/apps/details?id=" + fullSubAdData.getAppPackage();
        suggestedAppModel.packageName = fullSubAdData.getAppPackage();
        // An ad for this app itself is left out.
        if (suggestedAppModel.packageName == null || !suggestedAppModel.packageName.contains(mActivity.getPackageName()))
            listApp.add(suggestedAppModel);


        // Posting to the pager runs this after the pager's pending layout work. The pager then
        // cycles through its pages every 2000 ms.
        mViewPager.post(() -> {
            suggestedAppAdapter = new SuggestedAppAdapter(mActivity, listApp);
            mViewPager.setAdapter(suggestedAppAdapter);
            mViewPager.startAutoScroll();
            mViewPager.setCycle(true);
            mViewPager.setInterval(2000);
        });
    }


    public void show() {
        dialog.show();
    }

}
