/*
 * Drives EditVideoActivity under Robolectric with a 3 s test clip that ffmpeg makes, whose sound
 * is loud for only its first 1.5 s. open builds the activity on that clip and plays the device's
 * part of preparing the video with a chosen duration. Tests then set the trim and press the trim
 * button, and reversed waits for the hand-off to VideoViewActivity so the output can be probed
 * with ffprobe and ffmpeg. Other tests cover the slice seek bar's touch handling, the private
 * ffmpeg progress parser through reflection, and the time formatters.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

    /**
     * Runs before each test: the connectivity broadcast is sent with no active network, so the
     * activity always starts offline.
     */
    @Before
    public void offline() {
        TestUtil.setOnline(false);
    }

    /**
     * The clip's path goes in the videopath extra, and after setup the view is prepared with
     * durationMs as its known duration, which sets the units of the slider and the base of ffmpeg
     * progress.
     */
    static EditVideoActivity open(int durationMs) throws Exception {
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class,
                new Intent().putExtra("videopath", TestUtil.clip().getPath())).setup().get();
        TestUtil.prepare(activity.findViewById(R.id.videoView1), TestUtil.clip().getPath(), durationMs);
        return activity;
    }

    /** Waits for the reversal that Done started and gives the file that VideoViewActivity is to play. */
    static File reversed(EditVideoActivity activity) throws Exception {
        // waitUntil idles the main looper between polls for up to 60 s, so work posted back to it
        // can finish and queue the start; peek leaves that intent queued for the get below.
        TestUtil.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), played.getComponent().getClassName());
        // The editor finishes itself once it hands the output to the player.
        assertTrue(activity.isFinishing());
        return new File(played.getStringExtra("videopath"));
    }

    @Test
    public void reversesTheTrimWithItsSound() throws Exception {
        EditVideoActivity activity = open(3000);
        VideoSliceSeekBar slider = activity.findViewById(R.id.seek_bar);
        // The clip was prepared as 3000 ms, so progress is in ms: the trim runs from 1000 to 2000,
        // and 1000 ms shows on the left pointer as 00:00:01.
        slider.setLeftProgress(1000);
        slider.setRightProgress(2000);
        assertEquals("00:00:01", ((TextView) activity.findViewById(R.id.left_pointer)).getText().toString());
        activity.findViewById(R.id.trim).performClick();

        File output = reversed(activity);
        assertTrue(output.getParentFile().getName().equals("Magical Reverse Video") && output.getName().startsWith("Rev_"));
        // A 1000 to 2000 ms trim should last about 1 s; the 0.25 s margin allows for frame and
        // packet rounding.
        assertEquals(1.0, Double.parseDouble(TestUtil.probe(output, "format=duration")), 0.25);
        // With csv=p=0, ffprobe prints one codec_type per line, so this needs exactly a video
        // stream followed by an audio stream.
        assertEquals("video\naudio", TestUtil.probe(output, "stream=codec_type"));
        // The reversed trim opens at clip time 2.0 s and runs back, so its first 0.4 s covers 2.0
        // down to 1.6 s, after the loud part ends at 1.5 s, and measures below -40 dB.
        assertTrue(TestUtil.openingVolume(output) < -40);
    }

    @Test
    public void reversesThePictureAloneOfTheWholeClip() throws Exception {
        EditVideoActivity activity = open(3000);
        View rb1 = activity.findViewById(R.id.rb1);
        rb1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rb1.performClick();
        // Checking rb1 must clear rb, so the two buttons act as one choice.
        assertFalse(((RadioButton) activity.findViewById(R.id.rb)).isChecked());
        activity.findViewById(R.id.trim).performClick();

        File output = reversed(activity);
        // No trim was set, so the whole 3 s clip is reversed.
        assertEquals(3.0, Double.parseDouble(TestUtil.probe(output, "format=duration")), 0.25);
        // The sound keeps its original order, so the output opens with the clip's loud first 1.5 s
        // and measures above -30 dB; reversed sound would open quiet.
        assertTrue(TestUtil.openingVolume(output) > -30);
    }

    @Test
    public void backAnswersCanceled() throws Exception {
        EditVideoActivity activity = open(3000);
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sliderDragMovesTheNearerThumbAndTellsTheListener() {
        VideoSliceSeekBar slider = new VideoSliceSeekBar(Robolectric.buildActivity(Activity.class).get());
        // A width of 1016 leaves 1000 px of track between the two 8 px thumb radii, so with a max
        // of 1000, one pixel is one unit.
        slider.layout(0, 0, 1016, 40);
        slider.setMaxValue(1000);
        slider.setRightProgress(1000);
        // Holds the last left value, right value and selected thumb that the listener was given.
        final int[] told = new int[3];
        slider.setSeekBarChangeListener((left, right) -> {
            told[0] = left;
            told[1] = right;
            told[2] = slider.getSelectedThumb();
        });
        // The thumbs' radius is 8 px at density 1, so x = 8 + value.
        touch(slider, MotionEvent.ACTION_DOWN, 108);
        // x 108 is value 100, nearer the left thumb at 0 than the right one at 1000, so thumb 1 is
        // picked.
        assertEquals(1, slider.getSelectedThumb());
        touch(slider, MotionEvent.ACTION_MOVE, 308);
        assertEquals(300, slider.getLeftProgress());
        assertEquals(300, told[0]);
        assertEquals(1, told[2]);
        // A drag far past the end stops at the max of 1000, where the left thumb meets the right
        // one.
        touch(slider, MotionEvent.ACTION_MOVE, 2000);
        assertEquals(1000, slider.getLeftProgress());
        touch(slider, MotionEvent.ACTION_UP, 2000);
        // Lifting the finger clears the selection back to 0.
        assertEquals(0, slider.getSelectedThumb());

        slider.setLeftProgress(200);
        // Setting progress in code calls the listener too.
        assertEquals(200, told[0]);
        // Left is now 200 and right 1000; x 900 is value 892, nearer the right thumb, so thumb 2
        // is picked, and a drag to value 0 stops it at the left thumb's 200.
        touch(slider, MotionEvent.ACTION_DOWN, 900);
        touch(slider, MotionEvent.ACTION_MOVE, 8);
        assertEquals(2, told[2]);
        assertEquals(200, told[1]);
    }

    /**
     * y 20 is the middle of the slider's 40 px height.
     */
    static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0));
    }

    @Test
    public void progressIsTheShareOfTheVideoThatFfmpegReportsDone() throws Exception {
        EditVideoActivity activity = open(180000);
        // durationToProgress is private, so it is reached by reflection.
        Method progress = EditVideoActivity.class.getDeclaredMethod("durationToProgress", String.class);
        progress.setAccessible(true);
        // With the duration at 180000 ms, time=00:01:30.00 is 90 of 180 s, giving 50.
        assertEquals(50, progress.invoke(activity, "frame=  1 fps=0.0 size= 0kB time=00:01:30.00 bitrate= 0.0kbits/s"));
        // A line without time= is expected to give the previous 50 again.
        assertEquals(50, progress.invoke(activity, "Output #0, mp4, to 'out.mp4':"));
        assertEquals(100, progress.invoke(activity, "frame= 99 size= 9kB time=00:03:00.00 bitrate= 0.4kbits/s"));
    }

    @Test
    public void timeFormats() throws Exception {
        // 3725000 ms is 1 h 2 min 5 s: true pads every field to two digits, while false leaves
        // hours and minutes unpadded but still pads seconds.
        assertEquals("01:02:05", EditVideoActivity.getTimeForTrackFormat(3725000, true));
        assertEquals("1:2:05", EditVideoActivity.getTimeForTrackFormat(3725000, false));
        // formatTimeUnit folds the hour into the minutes, giving 62 minutes.
        assertEquals("62:05", EditVideoActivity.formatTimeUnit(3725000));
    }
}
