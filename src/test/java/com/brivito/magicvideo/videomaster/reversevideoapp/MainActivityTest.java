/*
 * Starts the app the way the launcher does and walks its main screen: the video picker with a
 * cancelled and a chosen result, the My Creation button, and the connectivity receiver, which
 * lives only as long as the activity. A second test checks that back finishes at once when there
 * is no ad data.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.receiver.ConnectivityChangeReceiver;
import com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils.UpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start: the app as the launcher opens it, with what its screen shows. */
    @Test
    public void startsFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the package manager, so the test follows the manifest's launcher entry rather
        // than naming MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity main = controller.get();
        assertTrue(main instanceof MainActivity);
        Button pick = main.findViewById(R.id.btnSelectVideo);
        Button myCreation = main.findViewById(R.id.btnMyCreation);
        // Only logs what the screen shows.
        System.out.println(main.getTitle() + " is up, showing [" + pick.getText() + "] [" + myCreation.getText() + "]");

        pick.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        // The picker intent also sits in the queue of started activities; taking it out lets the
        // null check below see only what the cancelled result starts.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Puts a real MediaStore row in place, so the chosen Uri resolves to a file path.
        Uri picked = MyCreationTest.insertVideo("Camera", "holiday.mp4", 1000);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        try (Cursor row = app.getContentResolver().query(picked, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            // The editor gets the row's DATA path, not the Uri.
            assertEquals(row.getString(0), edit.getStringExtra("videopath"));
        }

        myCreation.performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertTrue(hasConnectivityReceiver());
        controller.pause().stop().destroy();
        // Destroying the activity must unregister the receiver that it registered.
        assertFalse(hasConnectivityReceiver());
    }

    /**
     * Scans every receiver registered with the application for a ConnectivityChangeReceiver.
     */
    static boolean hasConnectivityReceiver() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof ConnectivityChangeReceiver) return true;
        }
        return false;
    }

    @Test
    public void backWithoutAdDataFinishes() {
        // With no ad data, back finishes straight away and shows no dialog.
        UpdateUtils.fullAdData = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
