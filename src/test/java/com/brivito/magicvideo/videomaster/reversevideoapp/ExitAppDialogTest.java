/*
 * Checks the dialog that MainActivity shows on back. Before each test, the ad data is read from
 * the ad server's JSON file and the full-ad index is reset to 0. back then opens a MaterialDialog
 * whose custom view is either a rate prompt or, once rated_app is saved, a pager of suggested
 * apps. Tests rate through the RatingBar or the store icon, open a suggested app, and press the
 * dialog's action buttons.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.adsconfig.AdsConfig;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.UpdateUtils;
import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.DialogAction;
import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.MaterialDialog;
import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitAppDialogTest {

    /**
     * This app's own store page.
     */
    static final String STORE_PAGE = "market://details?id=com.brivito.magicvideo.videomaster.reversevideoapp";

    /**
     * Set by back, so each test can inspect the activity that owns the latest dialog.
     */
    MainActivity main;

    @Before
    public void adData() throws Exception {
        // MainActivityTest shows that back finishes without any dialog when this is null.
        UpdateUtils.fullAdData = TestUtil.homeAds().getFullAdsData();
        AdsConfig.fullAdIndex = 0;
    }

    /**
     * Each call builds a fresh MainActivity, so a second call in one test gets a new activity and
     * dialog.
     */
    MaterialDialog back() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratePromptLowRatingOnlyMarksRatedAndAHighOneOpensTheStore() {
        View prompt = back().getCustomView();
        // Before the app is rated, the review row shows and the pager is hidden.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.rlReviewApp).getVisibility());
        assertEquals(View.GONE, prompt.findViewById(R.id.view_pager).getVisibility());
        assertEquals("Reverse Video!", ((TextView) prompt.findViewById(R.id.tvHelpRateAppTip)).getText().toString());

        RatingBar ratingBar = prompt.findViewById(R.id.ratingBar);
        // Three stars only save rated_app: nothing is started and the activity stays open.
        ratingBar.setRating(3);
        assertTrue(PreferenceHelper.getBoolean(main, "rated_app", false));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // Four stars open the store page and finish the activity.
        ratingBar.setRating(4);
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void storeIconMarksRatedAndOpensTheStore() {
        back().getCustomView().findViewById(R.id.playstore).performClick();
        assertTrue(PreferenceHelper.getBoolean(main, "rated_app", false));
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void onceRatedTheSuggestedAppOpensItsStorePage() throws Exception {
        // Saved before back builds the activity, so the dialog opens in its rated form.
        PreferenceHelper.saveBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "rated_app", true);
        View suggested = back().getCustomView();
        assertEquals(View.GONE, suggested.findViewById(R.id.rlReviewApp).getVisibility());
        ViewPager pager = suggested.findViewById(R.id.view_pager);
        // The pager fills only as the looper runs, so the test polls until it has its one page.
        TestUtil.waitUntil(() -> pager.getChildCount() == 1);
        View page = pager.getChildAt(0);
        assertEquals("Photo Editor", ((TextView) page.findViewById(R.id.tvAppName)).getText().toString());
        page.performClick();
        assertEquals("market://details?id=com.example.photoeditor",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Opening a suggestion moves the full-ad index on from 0 to 1.
        assertEquals(1, AdsConfig.fullAdIndex);
    }

    @Test
    public void exitGoesHomeAndCancelCloses() {
        MaterialDialog dialog = back();
        // The action buttons are found by their DialogAction tags; NEGATIVE only dismisses the
        // dialog.
        dialog.getWindow().getDecorView().findViewWithTag(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // POSITIVE sends the home intent and finishes the activity.
        back().getWindow().getDecorView().findViewWithTag(DialogAction.POSITIVE).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
