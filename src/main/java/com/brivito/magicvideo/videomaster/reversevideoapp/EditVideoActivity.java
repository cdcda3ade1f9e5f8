/*
 * Plays a chosen video, lets the user mark a range on a two-thumb slider, and writes a reversed
 * copy of that range by running an ffmpeg command line in a background task. onCreate loads the
 * file path into videoPlayerState. initVideoView then wires the player so that slider moves store
 * start and stop, in milliseconds, in that same state object. A tap on done may show an ad first;
 * the ad callbacks, onActivityResult or the tap itself then start VideoWithAudio or
 * VideoWithoutAudio, depending on whether rb is checked. Each task turns ffmpeg's stderr into a
 * percentage for the shared progress dialog, then opens VideoViewActivity with the output path and
 * finishes.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.activity.FullScreenAdBasic;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.activity.FullScreenAdGradient;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.activity.FullScreenAdRoundRect;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.adsconfig.AdsConfig;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.receiver.ConnectivityChangeReceiver;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.UpdateUtils;
import com.brivito.magicvideo.videomaster.reversevideoapp.util.VideoPlayerState;
import com.videolib.libffmpeg.FileUtils;
import com.videolib.libffmpeg.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({"WrongConstant"})
public class EditVideoActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    ImageView back, btnDone, btnPlay;
    Context context;
    // endTime holds the right thumb as H:MM:SS text. timeRe matches "time=" followed by two-digit
    // hours, minutes and seconds, then two more digits after any single character, since its dot
    // is unescaped.
    String outputPath, endTime = "", timeRe
            = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    // last keeps the most recent percentage from durationToProgress. duration is the video length
    // in milliseconds; it is read each time the slider callback fires and becomes the seek bar's
    // maximum.
    int last = 0, duration = 0;
    // Holds the dialog of whichever reversing task was started last; updateProgressMessage writes
    // to it from the main thread.
    ProgressDialog pd = null;
    // The figure shown in the dialog; it starts at 0 and keeps whatever value
    // updateProgressMessage last set.
    double percent = 0.0;
    // Left thumb formatted like endTime; it reads "00" until the slider callback first runs.
    String startTime = "00";

    private TextView textViewLeft;
    private TextView textViewRight;
    SeekBar seekVideo;
    TextView tvStartVideo, tvEndVideo;
    VideoSliceSeekBar videoSliceSeekBar;

    String videoPath = "";
    // Carries the file name and the selected range in milliseconds. It is handed back through
    // onRetainNonConfigurationInstance, so it outlives a configuration change.
    private VideoPlayerState videoPlayerState = new VideoPlayerState();

    View videoControlBtn;
    // Tracks whether the user last asked for playback. Both click handlers flip it, and
    // onCompletion resets it to false.
    Boolean isPlay = false;
    // A checked rb selects the task that also reverses audio. rb1 sits in a different RadioGroup,
    // so the touch listeners in onCreate are what keep only one of the two checked.
    RadioButton rb, rb1;

    // Created while the activity is being built, so it posts to that thread's looper; it schedules
    // seekrunnable.
    Handler handler = new Handler();

    // Toggles playback. When playing, it pauses, stops the seek updates and shows the play icon.
    // Otherwise it seeks to the seek bar's position, starts, schedules the first update in 200 ms
    // and hides the overlay button. Caught errors are only logged, and isPlay flips even then.
    View.OnClickListener btnclickPlay = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isPlay) {
                try {
                    videoView.pause();
                    handler.removeCallbacks(seekrunnable);
                    btnPlay.setBackgroundResource(R.drawable.play);
                    videoControlBtn.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    videoView.seekTo(seekVideo.getProgress());
                    videoView.start();
                    handler.postDelayed(seekrunnable, 200);
                    btnPlay.setBackgroundResource(R.drawable.pause);
                    videoControlBtn.setVisibility(View.INVISIBLE);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
            isPlay = !isPlay;
        }
    };

    // Mirrors playback onto the seek bar and start label every 200 ms while the video plays. When
    // the video is not playing, or a caught error ends the try block, control falls through to the
    // tail below, which pins the bar at the full duration and stops rescheduling.
    Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                try {
                    int mCurrentPosition = videoView.getCurrentPosition();
                    seekVideo.setProgress(mCurrentPosition);
                    try {
                        tvStartVideo.setText("" + formatTimeUnit(mCurrentPosition));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // This is an exact comparison, so the reset to 00:00 runs only when a poll
                    // lands precisely on duration.
                    if (mCurrentPosition == duration) {
                        try {
                            seekVideo.setProgress(0);
                            tvStartVideo.setText("00:00");
                            handler.removeCallbacks(seekrunnable);
                            return;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }
                    }
                    // Reposting keeps the loop alive; the return skips the tail that ends it.
                    handler.postDelayed(this, 200);
                    return;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
            // Reached once playback has stopped: the bar and label show the full length until
            // onCompletion or a new play resets them.
            seekVideo.setProgress(duration);
            try {
                tvStartVideo.setText("" + formatTimeUnit(duration));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            handler.removeCallbacks(seekrunnable);
        }
    };

    // Starts reversing, sometimes after an ad, when ConnectivityChangeReceiver reports a
    // connection; offline, the task starts straight away.
    View.OnClickListener onclickdone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ConnectivityChangeReceiver.isConnected()) {
                // doneAdCount alternates between 0 and 1 across taps while online. On 0, an
                // interstitial is shown, and reversing starts when it closes or fails to load. On
                // 1, a full-screen ad activity is shown if ad data exists, otherwise reversing
                // starts at once.
                switch (AdsConfig.doneAdCount) {
                    case 0:
                        // In this case the task starts only from these two callbacks, so the tap
                        // itself starts nothing.
                        AdsConfig.setAdmobInterstitial(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                if (rb.isChecked()) {
                                    new VideoWithAudio().execute();
                                } else {
                                    new VideoWithoutAudio().execute();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                if (rb.isChecked()) {
                                    new VideoWithAudio().execute();
                                } else {
                                    new VideoWithoutAudio().execute();
                                }
                            }
                        });
                        break;
                    case 1:
                        // Request code 300 ties the ad activity back to onActivityResult, which
                        // starts the task when the ad activity returns.
                        if (UpdateUtils.fullAdData != null) {
                            // fullAdCount cycles through 1, 2 and 3 to pick one of three ad
                            // layouts. At 3 it is set to 0 and then incremented back to 1 below.
                            if (AdsConfig.fullAdCount == 1)
                                startActivityForResult(new Intent(EditVideoActivity.this, FullScreenAdBasic.class).putExtra("resultCode", 300), 300);
                            else if (AdsConfig.fullAdCount == 2)
                                startActivityForResult(new Intent(EditVideoActivity.this, FullScreenAdGradient.class).putExtra("resultCode", 300), 300);
                            else if (AdsConfig.fullAdCount == 3) {
                                AdsConfig.fullAdCount = 0;
                                startActivityForResult(new Intent(EditVideoActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode", 300), 300);
                            }
                            AdsConfig.fullAdCount++;
                        } else if (rb.isChecked()) {
                            new VideoWithAudio().execute();
                        } else {
                            new VideoWithoutAudio().execute();
                        }
                        break;
                    default:
                        if (rb.isChecked()) {
                            new VideoWithAudio().execute();
                        } else {
                            new VideoWithoutAudio().execute();
                        }
                        break;
                }
                // The counter advances after every online tap, including taps where the task
                // started at once.
                AdsConfig.doneAdCount++;
                if (AdsConfig.doneAdCount > 1)
                    AdsConfig.doneAdCount = 0;
            } else if (rb.isChecked()) {
                new VideoWithAudio().execute();
            } else {
                new VideoWithoutAudio().execute();
            }
        }
    };


    // The video length in whole seconds, refreshed for every parsed time stamp; the dialog
    // percentage divides by it.
    private float videoSeconds;
    private VideoView videoView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_video_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); /*hide statusbar of Android*/

        context = this;

        btnDone = findViewById(R.id.trim);
        btnDone.setOnClickListener(onclickdone);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnPlay = findViewById(R.id.btnPlayVideo);
        btnPlay.setOnClickListener(btnclickPlay);
        tvStartVideo = findViewById(R.id.tvStartVideo);
        tvEndVideo = findViewById(R.id.tvEndVideo);
        seekVideo = findViewById(R.id.sbVideo);
        seekVideo.setOnSeekBarChangeListener(this);
        textViewLeft = findViewById(R.id.left_pointer);
        textViewRight = findViewById(R.id.right_pointer);
        videoControlBtn = findViewById(R.id.buttonply);
        rb = findViewById(R.id.rb);
        rb1 = findViewById(R.id.rb1);
        final RadioGroup rgb = findViewById(R.id.radioGroup);
        final RadioGroup rgb1 = findViewById(R.id.radioGroup1);

        // Touching the checked button consumes the event, so it stays checked. Touching the
        // unchecked one clears the other group and lets the touch check this button.
        rb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rb.isChecked()) {
                    return true;
                } else {
                    rgb1.clearCheck();
                    return false;
                }
            }
        });

        // The same rule mirrored: touching rb1 while unchecked clears rb's group.
        rb1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rb1.isChecked()) {
                    return true;
                } else {
                    rgb.clearCheck();
                    return false;
                }
            }
        });

        videoSliceSeekBar = findViewById(R.id.seek_bar);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // This is non-null only after a configuration change. It is then the state returned by
        // onRetainNonConfigurationInstance, so the file and range carry over.
        Object data = getLastNonConfigurationInstance();

        if (data != null) {
            videoPlayerState = (VideoPlayerState) data;
        } else {
            // A fresh start needs a "videopath" extra. With no extras at all, getString is called
            // on null and throws.
            Bundle extras = getIntent().getExtras();
            videoPath = extras.getString("videopath");
            videoPlayerState.setFilename(videoPath);

        }

        videoView = findViewById(R.id.videoView1);
        // Tapping the video toggles playback exactly as btnclickPlay does.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    try {
                        videoView.pause();
                        handler.removeCallbacks(seekrunnable);
                        btnPlay.setBackgroundResource(R.drawable.play);
                        videoControlBtn.setVisibility(View.VISIBLE);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        videoView.seekTo(seekVideo.getProgress());
                        videoView.start();
                        handler.postDelayed(seekrunnable, 200);
                        btnPlay.setBackgroundResource(R.drawable.pause);
                        videoControlBtn.setVisibility(View.INVISIBLE);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }
                isPlay = !isPlay;
            }
        });
        // Runs last because it uses the player, seek bar, labels and slider found above.
        initVideoView();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the thumb is released. onProgressChanged is empty, so dragging alone
        // moves neither the video nor the label.
        int progress = seekBar.getProgress();
        videoView.seekTo(progress);
        try {
            tvStartVideo.setText("" + formatTimeUnit(progress));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code used for the full-screen ad activities; the task starts whatever
        // resultCode comes back.
        if (requestCode == 300) {
            if (rb.isChecked()) {
                new VideoWithAudio()
                        .execute();
            } else {
                new VideoWithoutAudio()
                        .execute();
            }
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The new instance gets this object back from getLastNonConfigurationInstance.
        return videoPlayerState;
    }

    // Loads the file named in videoPlayerState and sets up preparation and completion handling.
    // The slider is wired inside onPrepared, so its range comes from mp.getDuration().
    private void initVideoView() {
        videoView.setVideoPath(videoPlayerState.getFilename());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                        // Duration is re-read on every slider change and set as the seek bar
                        // maximum. seekVideo and seekrunnable therefore rely on this callback
                        // having fired at least once.
                        duration = videoView.getDuration();
                        seekVideo.setMax(duration);
                        tvStartVideo.setText("00:00");
                        try {
                            tvEndVideo.setText("" + formatTimeUnit(duration));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The video follows only the left thumb, moving to where the range starts.
                        // Moving the right thumb updates only the labels and the stop value.
                        if (videoSliceSeekBar.getSelectedThumb() == VideoSliceSeekBar.SELECT_THUMB_LEFT) {
                            try {
                                videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (StackOverflowError e) {
                                e.printStackTrace();
                            }
                        }

                        // Thumb values are milliseconds. Start and stop go into videoPlayerState,
                        // which both tasks read.
                        textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
                        textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                        startTime = getTimeForTrackFormat(leftThumb, true);
                        videoPlayerState.setStart(leftThumb);
                        endTime = getTimeForTrackFormat(rightThumb, true);
                        videoPlayerState.setStop(rightThumb);

                    }
                });

                // Sets endTime from the prepared player, for use before any slider change is
                // reported.
                endTime = getTimeForTrackFormat(mp.getDuration(), true);
                // The slider spans the whole video with its thumbs at both ends, so the default
                // range is the full clip.
                videoSliceSeekBar.setMaxValue(mp.getDuration());
                videoSliceSeekBar.setLeftProgress(0);
                videoSliceSeekBar.setRightProgress(mp.getDuration());
                videoView.seekTo(100);
            }
        });
        // This runs before preparation finishes, so these values are provisional. The slider
        // callback replaces them once the video is prepared, and again whenever a thumb moves.
        videoPlayerState.setStop(videoView.getDuration());
        endTime = getTimeForTrackFormat(videoView.getDuration(), true);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets for a fresh play: the overlay is shown and isPlay is false, so the next
                // tap starts playback. Position, seek bar and label return to zero, and polling
                // stops.
                videoControlBtn.setBackgroundResource(R.drawable.playbutton);
                videoControlBtn.setVisibility(View.VISIBLE);
                isPlay = false;
                videoView.seekTo(0);
                videoView.seekTo(100);
                btnPlay.setBackgroundResource(R.drawable.play);
                videoView.seekTo(0);
                seekVideo.setProgress(0);
                tvStartVideo.setText("00:00");
                handler.removeCallbacks(seekrunnable);
            }
        });
    }

    // Formats milliseconds as hours:minutes:seconds, wrapping minutes at 60 and always padding
    // seconds to two digits. For 3725000 ms, hours is 1, totalMinutes is 62 and seconds is
    // (3725000 - 3720000) / 1000 = 5, which gives "01:02:05"; with display2Digits false it gives
    // "1:2:05". Hours are not wrapped, and leftover milliseconds are dropped.
    public static String getTimeForTrackFormat(int timeInMillis, boolean display2Digits) {
        int hours = timeInMillis / 3600000;
        int totalMinutes = timeInMillis / 60000;
        int seconds = (timeInMillis - totalMinutes * 60 * 1000) / 1000;

        String timeInFormat = (display2Digits && hours < 10 ? "0" : "") + hours + ":"
                + (display2Digits && totalMinutes % 60 < 10 ? "0" : "") + totalMinutes % 60 + ":";

        if (seconds < 10)
            return timeInFormat + "0" + seconds;
        else
            return timeInFormat + seconds;
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    // Pauses any playback, reports RESULT_CANCELED to the caller and closes the screen.
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    // Moves every file from the app's Temp folder into RevFile under mirrored names, then deletes
    // Temp. After sorting, the file at index i takes the name at index length - 1 - i. For a, b
    // and c, a becomes c, b keeps b and c becomes a. The result of renameTo is not checked, and
    // rootFile.delete() is tried even when Temp was missing.
    private void getFileList() {

        String foldertemp = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/Temp";
        String folderRev = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/RevFile";

        File rootFile = new File(foldertemp);

        if (rootFile.exists()) {
            try {

                // If list() returns null, Arrays.sort throws and the outer catch only logs it.
                String[] listFile = rootFile.list();
                Arrays.sort(listFile);

                int i = 0, j = listFile.length - 1;
                while (i <= j) {
                    try {
                        new File(foldertemp, listFile[i]).renameTo(new File(folderRev, listFile[j - i]));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    i++;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        rootFile.delete();
    }

    // Reverses the selected range together with its audio. onPreExecute and onPostExecute run on
    // the main thread and doInBackground on a worker thread; the outputPath field links them.
    @SuppressLint("StaticFieldLeak")
    private class VideoWithAudio extends AsyncTask<Void, Void, Boolean> {

        /**
         * start and duration are whole seconds set in onPreExecute; start1 and duration1 are
         * filled in doInBackground.
         */
        int start = 0, duration = 0;
        String start1 = "", duration1 = "", inputFileName;

        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(context);
            pd.setMessage("Reversing video.. " + String.format("%.0f", percent) + "%");
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();

            if (videoView != null && videoView.isPlaying()) {

                videoView.pause();
            }
            // Truncating division snaps both ends down to whole seconds. A start of 12500 ms and a
            // stop of 47900 ms give start 12 and duration 47 - 12 = 35.
            start = videoPlayerState.getStart() / 1000;
            duration = (videoPlayerState.getStop() / 1000) - start;

        }

        protected Boolean doInBackground(Void... paramVarArgs) {

            // Output goes to a fixed folder at the root of external storage, created on first use.
            // Each file is named after the current time in milliseconds.
            outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Magical Reverse Video";

            File newdir = new File(outputPath);

            if (!newdir.exists()) {
                newdir.mkdirs();
            }

            Long tsLong = System.currentTimeMillis();
            outputPath = outputPath + "/Rev_" + tsLong.toString() + ".mp4";


            start1 = String.valueOf(videoPlayerState.getStart() / 1000);
            duration1 = String.valueOf(videoPlayerState.getDuration() / 1000);


            inputFileName = videoPlayerState.getFilename();

            // -ss before -i seeks the input, -t limits the length, reverse and areverse flip video
            // and audio, and -y overwrites any existing output.
            String[] complexCommand = {FileUtils.getFFmpeg(EditVideoActivity.this), "-y", "-ss", "" + start, "-t", "" + duration, "-i", inputFileName, "-vf", "reverse", "-af", "areverse", "-preset", "ultrafast", outputPath};

            // Runs on the worker thread before ffmpeg starts.
            getFileList();

            System.gc();

            Process process = null;
            try {
                process = Runtime.getRuntime().exec(complexCommand);
                // ffmpeg writes its progress to stderr, so that stream is read until it closes
                // with ffmpeg's exit. The process is always ended in finally, even after an
                // IOException.
                if (!Util.isProcessCompleted(process)) {

                    final BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getErrorStream()));

                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        Log.e("process", line);
                        durationToProgress(line);
                        Log.e("Sigma", String.valueOf(last));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Util.destroyProcess(process);
            }
            // The result is always false and onPostExecute does not read it, so the next screen
            // opens however the ffmpeg run ended.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean b) {

            // Registers the new file with the media scanner. It then passes the path to
            // VideoViewActivity and closes this screen.
            MediaScannerConnection.scanFile(EditVideoActivity.this, new String[]{outputPath}, new String[]{"mp4"}, null);

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            Intent i = new Intent(EditVideoActivity.this, VideoViewActivity.class);
            i.putExtra("videopath", "" + outputPath);
            startActivity(i);
            finish();
        }
    }

    // Follows the same flow as VideoWithAudio, but its command has no -af, so no audio filter is
    // applied.
    private class VideoWithoutAudio extends AsyncTask<Void, Void, Boolean> {

        int start = 0, duration = 0;
        String start1 = "00:00:00", duration1 = "00:00:00", inputFileName;

        @SuppressLint("DefaultLocale")
        protected void onPreExecute() {

            super.onPreExecute();

            pd = new ProgressDialog(context);
            pd.setMessage("Reversing video.. " + String.format("%.0f", percent) + "%");
            pd.setCancelable(false);
            pd.show();

            if (videoView != null && videoView.isPlaying()) {

                try {
                    videoView.pause();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
            start = videoPlayerState.getStart() / 1000;
            duration = (videoPlayerState.getStop() / 1000) - start;

        }

        protected Boolean doInBackground(Void... paramVarArgs) {


            outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Magical Reverse Video";

            File newdir = new File(outputPath);

            if (!newdir.exists()) {
                newdir.mkdirs();
            }

            Long tsLong = System.currentTimeMillis();
            outputPath = outputPath + "/Rev_" + tsLong.toString() + ".mp4";

            // The command uses these strings: the start in whole seconds, and a length taken from
            // videoPlayerState.getDuration() / 1000 rather than the stop-minus-start figure held
            // in the int fields.
            start1 = String.valueOf(videoPlayerState.getStart() / 1000);
            duration1 = String.valueOf(videoPlayerState.getDuration() / 1000);

            inputFileName = videoPlayerState.getFilename();

            String[] complexCommand = {FileUtils.getFFmpeg(EditVideoActivity.this), "-y", "-ss", start1, "-t", duration1, "-i", inputFileName, "-vf", "reverse", "-preset", "ultrafast", outputPath};

            getFileList();

            System.gc();
            Process process = null;

            try {
                process = Runtime.getRuntime().exec(complexCommand);
                if (!Util.isProcessCompleted(process)) {

                    final BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getErrorStream()));

                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        Log.e("process", line);
                        durationToProgress(line);
                        Log.e("Sigma", String.valueOf(last));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Util.destroyProcess(process);
            }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean b) {
            MediaScannerConnection.scanFile(EditVideoActivity.this, new String[]{outputPath}, new String[]{"mp4"}, null);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            Intent i = new Intent(EditVideoActivity.this, VideoViewActivity.class);
            i.putExtra("videopath", "" + outputPath);
            startActivity(i);
            finish();
        }

    }


    // Pulls each "time=HH:MM:SS.cc" stamp out of an ffmpeg stderr line and turns it into a
    // percentage of the loaded video's length in whole seconds. For example, "time=00:01:30.00"
    // against a 180000 ms video gives 90 * 100 / 180 = 50. A line without "time=" leaves `last` as
    // it is and returns it.
    private int durationToProgress(String inputLine) {
        // Compiles timeRe on every call; the matcher is used only when the line contains "time=".
        Matcher m = Pattern.compile(timeRe).matcher(inputLine);
        if (!TextUtils.isEmpty(inputLine) && inputLine.contains("time=")) {

            int progress = 0;
            while (m.find()) {
                String timeStamp = m.group();
                try {
                    String[] str = timeStamp.substring(timeStamp.lastIndexOf('=') + 1).split(":");
                    float totalSecond = Float.valueOf(str[0]) * 60 * 60 + Float.valueOf(str[1]) * 60 + Float.valueOf(str[2]);
                    Log.e("time", "totalSecond:" + totalSecond);

                    // getDuration() / 1000 is integer division, so 180900 ms gives 180 s. A video
                    // shorter than one second gives 0. The division below then yields float
                    // infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                    videoSeconds = videoView.getDuration() / 1000;

                    progress = (int) (totalSecond * 100 / videoSeconds);
                    updateProgressMessage(totalSecond);

                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            // Only the last stamp in the line counts. A line that has "time=" but no full stamp,
            // such as "time=N/A", sets last to 0.
            last = progress;
            return progress;
        }
        Log.e("time", "not contain time " + inputLine);
        return last;
    }


    // Posts to the main looper, because it is called from doInBackground and views must be changed
    // on the UI thread. For 90 s of a 180 s video the ratio is 50, plus 15 gives 65, shown as
    // "65%". At 170 s, 94.4 + 15 exceeds 100, so it shows 100.
    private void updateProgressMessage(float time) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            public void run() {

                // time is captured when the runnable is posted, but videoSeconds and pd are read
                // when it runs.
                percent = (time * 100.0) / videoSeconds;
                if (percent + 15 > 100) {
                    try {
                        percent = 100;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        percent = percent + 15;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                pd.setMessage("Reversing video.. " + String.format("%.0f", percent) + "%");
            }
        });
    }

    // Formats milliseconds as minutes:seconds with no hours field, so 3725000 ms gives "62:05".
    // Because the signature declares ParseException, every caller wraps it in a try.
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

}
