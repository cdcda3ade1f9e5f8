/*
 * Tests the My Creation screen against rows that insertVideo puts in Robolectric's MediaStore.
 * open waits until either the list is loaded or the empty message shows. The tests then check
 * which videos are listed and in what order, that tapping one starts VideoViewActivity for a
 * result, and that a RESULT_OK answer drops that row. They also check VideoViewActivity's own
 * delete and back results. Before each test, the connectivity broadcast is sent offline and frames
 * are paused so that the looper can go idle.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Before
    public void offline() {
        TestUtil.setOnline(false);
        TestUtil.pauseFrames();
    }

    /** A row as the device's media scanner adds it for a video in that folder. */
    static Uri insertVideo(String folder, String name, long dateTaken) {
        // The folder goes into RELATIVE_PATH under Movies, which is how the screen tells made
        // videos from the rest.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + folder + "/");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // Every row lasts 65000 ms, which the list shows as 01:05.
        values.put(MediaStore.Video.Media.DURATION, 65000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    static MyCreation open() throws Exception {
        MyCreation activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        // The list loads asynchronously, so this polls until one of the two outcomes is visible.
        TestUtil.waitUntil(() -> activity.adapter != null || activity.tv_msg.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void listsMadeVideosNewestFirstOpensOneAndDropsItOnceDeleted() throws Exception {
        insertVideo("Magical Reverse Video", "Rev_1.mp4", 1000);
        insertVideo("Magical Reverse Video", "Rev_2.mp4", 2000);
        insertVideo("Camera", "holiday.mp4", 3000);
        MyCreation activity = open();

        ListAdapter grid = activity.VideogridView.getAdapter();
        // Only the two rows in the app's folder are listed; the Camera video is left out.
        assertEquals(2, grid.getCount());
        // Rev_2 was taken at 2000, later than Rev_1 at 1000, so it comes first.
        assertEquals("Rev_2.mp4", ((VideoData) grid.getItem(0)).videoName);
        assertEquals("01:05", ((VideoData) grid.getItem(0)).Duration);
        assertEquals(View.GONE, activity.tv_msg.getVisibility());

        // Taps the second cell, Rev_1.
        grid.getView(1, null, activity.VideogridView).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 99 is the one whose answer the screen handles.
        assertEquals(99, opened.requestCode);
        assertEquals(VideoViewActivity.class.getName(), opened.intent.getComponent().getClassName());
        // A new task would answer the request at once with RESULT_CANCELED.
        assertEquals(0, opened.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(((VideoData) grid.getItem(1)).videoPath, opened.intent.getStringExtra("videopath"));
        assertTrue(opened.intent.getStringExtra("videopath").contains("Magical Reverse Video/Rev_1"));
        // The cell's position travels in the intent, so the viewer can send it back.
        assertEquals(1, opened.intent.getIntExtra("position", -1));

        // A RESULT_OK answer carrying position 1 removes that item, so only Rev_2 is left.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("position", 1));
        assertEquals(1, grid.getCount());
        assertEquals("Rev_2.mp4", ((VideoData) grid.getItem(0)).videoName);
    }

    @Test
    public void anEmptyStoreShowsTheMessage() throws Exception {
        MyCreation activity = open();
        assertEquals(View.VISIBLE, activity.tv_msg.getVisibility());
        // With nothing listed, the message replaces the grid.
        assertEquals(View.GONE, activity.VideogridView.getVisibility());

        activity.onBackPressed();
        // Back on this screen starts MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheFileAndAnswersItsPosition() throws Exception {
        // A real file, so the test can check that delete removes it.
        File video = File.createTempFile("Rev_", ".mp4");
        Intent intent = new Intent().putExtra("videopath", video.getPath()).putExtra("position", 3);
        VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        viewer.findViewById(R.id.btnDelete).performClick();
        assertFalse(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The viewer answers with the same position it was given, 3.
        assertEquals(3, shadowOf(viewer).getResultIntent().getIntExtra("position", -1));
        assertTrue(viewer.isFinishing());

        // A second viewer on the same intent checks that back answers RESULT_CANCELED.
        VideoViewActivity other = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        other.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
