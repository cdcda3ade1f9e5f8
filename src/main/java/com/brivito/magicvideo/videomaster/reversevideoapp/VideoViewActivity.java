package com.brivito.magicvideo.videomaster.reversevideoapp;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the video named in the extra "videopath". Delete removes the file and answers RESULT_OK
 * with the "position" it was given; back answers RESULT_CANCELED.
 */
public class VideoViewActivity extends Activity {

    /**
     * Null when the extra is absent.
     */
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        videoPath = getIntent().getStringExtra("videopath");

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoPath);
        videoView.start();

        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of delete is not checked. OK is answered either way.
                new File(videoPath).delete();
                // The scan of a path that is gone drops its row from the MediaStore.
                MediaScannerConnection.scanFile(VideoViewActivity.this, new String[]{videoPath}, new String[]{"mp4"}, null);
                // The caller's "position" comes back unchanged, so it can tell which item was
                // deleted. It defaults to 0.
                setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", 0)));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
