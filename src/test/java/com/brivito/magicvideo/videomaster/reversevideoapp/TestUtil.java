package com.brivito.magicvideo.videomaster.reversevideoapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.VideoView;


import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.receiver.ConnectivityChangeReceiver;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.rest.model.HomeAdsData;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** What the tests share: a clip made with ffmpeg, the host's part of preparing a video, waiting. */
class TestUtil {

    /**
     * Shared by all tests in the JVM. ffmpeg and ffprobe must be on the PATH.
     */
    private static File clip;

    /** A 3 s clip with sound, made once. */
    static File clip() throws Exception {
        if (clip != null) return clip;
        clip = File.createTempFile("clip", ".mp4");
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=96x64:rate=10",
                "-f", "lavfi", "-i", "sine=duration=3", "-shortest",
                // The sound is loud for its first 1.5 s only, so a reversal shows in it.
                "-af", "volume='if(lt(t,1.5),1,0.001)':eval=frame", "-pix_fmt", "yuv420p", clip.getPath());
        return clip;
    }

    static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // \A makes the whole output one token, and no output gives "". It is read before waitFor
        // so a full pipe cannot stall the process.
        Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
        String out = scanner.hasNext() ? scanner.next() : "";
        process.waitFor();
        // trim drops ffprobe's last newline, so "video\naudio" compares exactly.
        return out.trim();
    }

    static String probe(File file, String entries) throws Exception {
        // csv=p=0 prints bare values, one per line.
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath());
    }

    /** The mean volume in dB of the first 0.4 s of the file's sound. */
    static double openingVolume(File file) throws Exception {
        // -t before -i reads only the first 0.4 s. volumedetect writes to stderr, which is merged
        // into the output.
        String out = run("ffmpeg", "-t", "0.4", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-");
        // With no mean_volume line the text is left whole and parseDouble throws.
        return Double.parseDouble(out.replaceAll("(?s).*mean_volume: (\\S+) dB.*", "$1"));
    }

    /** What the device does once the video in this view has been read: its duration is known. */
    static void prepare(VideoView videoView, String path, int durationMs) throws Exception {
        shadowOf(videoView).setDuration(durationMs);
        // MediaInfo gives the duration and a 0 ms preparation delay. It is registered before
        // setDataSource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
    }

    /** The connectivity broadcast, as the system sends it, with the device online or not. */
    static void setOnline(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online leaves the network info as it is and only resends the broadcast.
        if (!online) shadowOf(manager).setActiveNetworkInfo(null);
        // Called directly, so the receiver has run before this returns.
        new ConnectivityChangeReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The ad server's data as the stand-in server in stubs/adserver serves it. */
    static HomeAdsData homeAds() throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get(AD_FILE)), StandardCharsets.UTF_8), HomeAdsData.class);
    }

    /**
     * Resolved against the working directory.
     */
    static final String AD_FILE = "stubs/adserver/homeads.json";

    /**
     * My Creation's circle ad pulses for ever: frames wait for the clock, which waitUntil moves,
     * or Robolectric's idle, drawing them as soon as asked, would never end.
     */
    static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each round sleeps 50 ms of real time for background threads, then moves the main
        // looper's clock 50 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
