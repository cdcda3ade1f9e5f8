/*
 * Shows a grid of videos this app saved, found by a MediaStore query, together with a pulsing
 * promotional icon and a banner ad. onCreate binds the views and sets up the shared ImageLoader,
 * then starts loadVideo. That task blocks the screen with a progress dialog, fills videoList on a
 * background thread, and then shows either the empty message or a new adapter. callVideo opens
 * VideoViewActivity with request code 99, and a RESULT_OK reply removes that position from both
 * the list and the adapter. The promo icon cycles through the shared circle-ad list using the
 * static AdsConfig.blinkAdsCount index, the banner is added in onStart and removed in onStop, and
 * back always returns to MainActivity.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.adsconfig.AdsConfig;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.receiver.ConnectivityChangeReceiver;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.RequestUtils;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.UpdateUtils;
import com.brivito.magicvideo.videomaster.reversevideoapp.adapter.VideoCursorAdapter2;
import com.brivito.magicvideo.videomaster.reversevideoapp.util.ContentUtill;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class MyCreation extends Activity implements View.OnClickListener {

    /**
     * Singleton loader configured in initImageLoader and passed to the adapter; both of its caches
     * are cleared in onDestroy.
     */
    ImageLoader imgLoader;
    /**
     * Filled by getVideoList off the UI thread. Its positions must match the adapter's, because
     * onActivityResult removes the same index from both.
     */
    ArrayList<VideoData> videoList = new ArrayList<>();
    TextView tv_msg;
    GridView VideogridView;
    ImageView btnBack;
    /**
     * This activity, used as the Context inside the anonymous listeners below.
     */
    private MyCreation localActivity;
    /**
     * Container for the banner; llAdView wraps the pulsing promo icon, and imgAd is that clickable
     * icon.
     */
    private RelativeLayout adView;
    private RelativeLayout llAdView;
    private ImageView imgAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        localActivity = this;
        adView = findViewById(R.id.adView);

        FindbyId();
        videoList.clear();
        initImageLoader();
        // Runs after FindbyId and initImageLoader because onPostExecute needs tv_msg, the grid and
        // imgLoader to be set.
        new loadVideo().execute();

        final Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        imgAd.setOnClickListener(this);

        // The two listeners chain the animations, so the end of zoomIn starts zoomOut and the end
        // of zoomOut starts zoomIn, pulsing without end. Attaching them after startAnimation still
        // works because the animation finishes on a later frame.
        llAdView.startAnimation(zoomIn);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the link of the ad at the shared index, then advances the index and wraps it
            // to 0 at the list size. For example, with 3 ads and index 2, ad 2 opens and the index
            // becomes 0. The icon is not reloaded here; it changes on the next onResume. Any
            // exception, such as ad data still being null, is printed and ignored.
            case R.id.imgAd:
                try {

                    RequestUtils.selectRateUs(localActivity, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCount).getAppLink());
                    AdsConfig.blinkAdsCount++;
                    if (AdsConfig.blinkAdsCount >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                        AdsConfig.blinkAdsCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Advances the index before displaying, so each resume shows the next ad: with 3 ads and index
     * 2, the index wraps to 0 and icon 0 loads. The list must be non-empty, which onResume checks
     * first.
     */
    private void showBlinkingAds() {
        AdsConfig.blinkAdsCount++;
        if (AdsConfig.blinkAdsCount >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCount = 0;
        }

        llAdView.setVisibility(View.VISIBLE);
        // Joins the ad's icon path to a fixed server base and has Glide load the result into
        // imgAd.
        String appIcon = "http://adserver.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCount).getAppIcon();
        Glide.with(localActivity).load(appIcon).into(imgAd);

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Shows the promo only when the device is online and the circle-ad list exists and has
            // entries; otherwise the icon is hidden. A thrown exception leaves the visibility
            // unchanged.
            if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                showBlinkingAds();
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void FindbyId() {

        tv_msg = findViewById(R.id.tv_msg);
        VideogridView = findViewById(R.id.VideogridView);
        btnBack = findViewById(R.id.backbtn);
        // The back arrow routes through onBackPressed, so it behaves the same as the system back
        // key.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @SuppressLint("NewApi")
    private class loadVideo extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog keeps the user from interacting until the list is loaded.
            pd = new ProgressDialog(MyCreation.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The query runs off the UI thread. onPostExecute ignores the returned flag and
            // decides by videoList size instead.
            return getVideoList();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();
            // With no rows, the grid is hidden and the message shown; otherwise a new adapter is
            // built over the filled list.
            if (videoList.size() == 0) {
                tv_msg.setVisibility(View.VISIBLE);
                VideogridView.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.GONE);
                VideogridView.setVisibility(View.VISIBLE);
                adapter = new VideoCursorAdapter2(MyCreation.this, videoList, imgLoader);
                VideogridView.setAdapter(adapter);
            }
        }
    }

    /**
     * Only created when at least one video was found; onActivityResult uses it directly.
     */
    VideoCursorAdapter2 adapter;

    /**
     * Queries external-storage videos whose file path contains a fixed name substring, newest
     * first by date taken, and adds one VideoData per row. Returns false with the list untouched
     * when there are no rows, and true otherwise. managedQuery hands the cursor to the activity to
     * manage.
     */
    private boolean getVideoList() {

        Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED};
        // The LIKE pattern has % on both sides, so the substring may appear anywhere in the path,
        // for example as a folder name.
        final Cursor videoCursor = managedQuery(
                MEDIA_EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.DATA + " like ? ",
                new String[]{"%" + "Magical Reverse Video" + "%"},

                MediaStore.Video.Media.DATE_TAKEN + " DESC");

        // get total available video count
        int count = videoCursor.getCount();

        if (count <= 0) {
            return false;
        }

        videoCursor.moveToFirst();
        // query each video uri
        for (int i = 0; i < count; i++) {

            try {
                // Builds the item's content URI by appending the value ContentUtill.getLong reads
                // from the current row to the external video URI.
                Uri VideoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        ContentUtill.getLong(videoCursor));
                String videoName = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // Duration text comes from ContentUtill.getTime applied to the DURATION column.
                String duration = ContentUtill.getTime(videoCursor, MediaStore.Video.VideoColumns.DURATION);

                videoList.add(new VideoData(videoName, VideoUri, videoPath, duration));
                videoCursor.moveToNext();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

        return true;

    }

    /**
     * Multiplies dp by the screen density and rounds. For example, 10 dp at density 2.75 gives
     * 27.5, which rounds to 28 px.
     */
    public int dpToPx(int dp) {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Request code 99 matches the case in onActivityResult, which reads back the "position" extra
     * to drop that item. "isfrommain" is passed as the string "1".
     */
    public void callVideo(int position) {
        Intent in = new Intent(MyCreation.this, VideoViewActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("videopath", videoList.get(position).videoPath);
        in.putExtra("position", position);
        in.putExtra("isfrommain", "1");
        startActivityForResult(in, 99);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // ImageLoader.getInstance is a process-wide singleton, so clearing its caches also clears
        // them for any other screen using it.
        if (imgLoader != null) {
            imgLoader.clearDiscCache();
            imgLoader.clearMemoryCache();
        }
    }

    private void initImageLoader() {
        // Uses a weak-reference memory cache, default options that cache in memory and on disk,
        // RGB_565 decoding (2 bytes per pixel instead of 4 for ARGB_8888), and a 400 ms fade-in.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder().cacheInMemory()
                                .cacheOnDisc()
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .displayer(new FadeInBitmapDisplayer(400))
                                .build()).build();

        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK with code 99, the returned position (default 0) is removed from both list
        // and adapter so they stay aligned. Any other result only refreshes the adapter.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 99:
                    int position = data.getIntExtra("position", 0);
                    videoList.remove(position);
                    adapter.removeItem(position);
                    break;
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {

            // Requests a banner only when online, asking for the Facebook one first.
            if (ConnectivityChangeReceiver.isConnected()) {
                loadBannerAd(true, false);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * The flags choose the ad network. A Facebook error re-enters with (false, true) to fall back
     * to AdMob, and an AdMob failure hides the container. If both flags are false the container is
     * also hidden. Exceptions are swallowed.
     */
    private void loadBannerAd(final boolean isFBAd, final boolean isAdmobAd) {
        try {

            if (isFBAd) {
                // The banner view built by AdsConfig is added to adView. onStop removes it, so
                // each start adds exactly one banner.
                adView.addView(AdsConfig.setFbBanner(localActivity, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, true);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }));
            } else if (isAdmobAd) {
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        adView.setVisibility(View.GONE);
                    }
                }));
            } else {
                adView.setVisibility(View.GONE);
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clearing the banners here keeps the next onStart from stacking a second one.
            adView.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Always goes to MainActivity with CLEAR_TOP and NEW_TASK and then finishes, instead of
        // returning to whichever screen opened this one.
        Intent i = new Intent(MyCreation.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        this.finish();
    }
}
