/*
 * Robolectric tests of the ad flow, which lives in static fields, so the before-method resets
 * every ad counter and both data fields; statics outlast a single test. The first test serves the
 * JSON from a local MockWebServer on the port of R.string.ad_server_url. It then loads again with
 * the server shut down, to show that the cache file is read. The second test runs Done twice and
 * feeds the full-screen ad's result back to the editor. The third checks the hidden banner slot
 * and the circle ad's link on My Creation.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.activity.FullScreenAdBasic;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.adsconfig.AdsConfig;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.FileUtil;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.UpdateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void online() {
        TestUtil.setOnline(true);
        TestUtil.pauseFrames();
        // The counters go back to the values they are declared with in AdsConfig.
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        AdsConfig.doneAdCount = 0;
        AdsConfig.fullAdCount = 1;
        AdsConfig.blinkAdsCount = 0;
        AdsConfig.fullAdIndex = 0;
    }

    @Test
    public void adDataArrivesIsKeptAndIsReadFromTheFileWhenTheServerIsGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String json = new String(Files.readAllBytes(Paths.get(TestUtil.AD_FILE)), "UTF-8");
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(json));
        // Listening on the port the app's URL names lets that unchanged URL reach this server.
        server.start(InetAddress.getByName("localhost"), Uri.parse(context.getString(R.string.ad_server_url)).getPort());
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The load runs on an AsyncTask, so the test polls until onPostExecute has published
            // the data.
            TestUtil.waitUntil(() -> UpdateUtils.fullAdData != null);
            assertEquals("/homeads.json", server.takeRequest().getPath());
        } finally {
            server.shutdown();
        }
        assertEquals(2, UpdateUtils.homeAdsData.getAdvDetailCircleAds().size());
        assertEquals("Photo Editor", UpdateUtils.fullAdData.get(0).getAppName());
        // The cache file must hold the served body exactly.
        assertEquals(json, new String(Files.readAllBytes(FileUtil.getHomeAdFile(context).toPath()), "UTF-8"));

        // With the fields cleared and the server shut down, the data can only come back from the
        // cache file.
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        UpdateUtils.loadHomeAds(context);
        TestUtil.waitUntil(() -> UpdateUtils.fullAdData != null);
        assertEquals("com.example.musicplayer", UpdateUtils.fullAdData.get(1).getAppPackage());
    }

    @Test
    public void doneShowsTheInterstitialThenAFullScreenAdBeforeReversing() throws Exception {
        UpdateUtils.fullAdData = TestUtil.homeAds().getFullAdsData();
        EditVideoActivity first = EditVideoActivityTest.open(3000);
        first.findViewById(R.id.trim).performClick();
        EditVideoActivityTest.reversed(first);

        EditVideoActivity second = EditVideoActivityTest.open(3000);
        second.findViewById(R.id.trim).performClick();
        // The second Done must start FullScreenAdBasic for a result, with request code 300.
        ShadowActivity.IntentForResult ad = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(300, ad.requestCode);
        assertEquals(FullScreenAdBasic.class.getName(), ad.intent.getComponent().getClassName());
        // The for-result launch also shows up as the next started activity, with the same intent.
        assertEquals(ad.intent, shadowOf(second).getNextStartedActivity());

        // Built from the editor's own intent, so the screen sees the "resultCode" extra it was
        // given.
        FullScreenAdBasic screen = Robolectric.buildActivity(FullScreenAdBasic.class, ad.intent).setup().get();
        assertEquals("Photo Editor", ((TextView) screen.findViewById(R.id.tvAppName)).getText().toString());
        screen.findViewById(R.id.btInstall).performClick();
        assertEquals("market://details?id=com.example.photoeditor", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.btnClose).performClick();
        // Close answers with the caller's "resultCode" extra, here 300.
        assertEquals(300, shadowOf(screen).getResultCode());

        // Delivers that result to the waiting editor, which must then go on to reverse the video.
        shadowOf(second).receiveResult(ad.intent, shadowOf(screen).getResultCode(), null);
        EditVideoActivityTest.reversed(second);
    }

    @Test
    public void myCreationHidesTheFailedBannerAndOpensTheCircleAd() throws Exception {
        UpdateUtils.homeAdsData = TestUtil.homeAds();
        MyCreation activity = MyCreationTest.open();
        // Facebook's banner fails first, then AdMob's, and the slot is hidden.
        TestUtil.waitUntil(() -> activity.findViewById(R.id.adView).getVisibility() == View.GONE);
        // Only the inner ad view is hidden; its container stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdView).getVisibility());

        activity.findViewById(R.id.imgAd).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(1).getAppLink(), opened.getDataString());
        // The click started one activity and no more.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
