/*
 * On creation it registers the connectivity receiver and starts both the interstitial load and the
 * ad-data load. Select Video opens the system picker. The returned content Uri is resolved to a
 * file path, which goes to EditVideoActivity as "videopath". Back shows the exit dialog only once
 * ad data has arrived, and onDestroy undoes the receiver registration.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.adsconfig.AdsConfig;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.receiver.ConnectivityChangeReceiver;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.UpdateUtils;
import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.ExitAppDialog;

/**
 * The launcher screen: picks a video to reverse, or opens My Creation.
 */
public class MainActivity extends Activity {

    /**
     * Lets onActivityResult tell the picker's answer apart from any other result.
     */
    private static final int PICK_VIDEO = 100;

    private final ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Paired with the unregister in onDestroy, this keeps ConnectivityChangeReceiver's flag
        // current while the activity lives.
        registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        AdsConfig.loadAdmobInterstitial(this);
        UpdateUtils.loadHomeAds(this);

        findViewById(R.id.btnSelectVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, PICK_VIDEO);
            }
        });

        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request code or an answer without a Uri does nothing.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String videoPath = null;
            // The DATA column holds the file path. A null or empty cursor leaves videoPath null,
            // and then no editor opens.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                }
                // Closed whether or not a row was read.
                cursor.close();
            }
            if (videoPath != null) {
                startActivity(new Intent(this, EditVideoActivity.class).putExtra("videopath", videoPath));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // ExitAppDialog needs ad data to show its suggested app.
        if (UpdateUtils.fullAdData != null && !UpdateUtils.fullAdData.isEmpty()) {
            new ExitAppDialog(this).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this call, the receiver registered in onCreate would leak when the activity is
        // destroyed.
        unregisterReceiver(connectivityChangeReceiver);
        super.onDestroy();
    }
}
