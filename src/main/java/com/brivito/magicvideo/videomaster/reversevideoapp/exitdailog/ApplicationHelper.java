package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages and web addresses.
 */
public class ApplicationHelper {

    /**
     * Opens the package's page in the store app, or on the store's web site where no store app
     * answers.
     */
    public static void openPlay(Activity activity, String packageName) {
        try {
            // The market scheme needs a store app. Where none exists, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openUrl(Activity activity, String url) {
        // Throws ActivityNotFoundException when no app can view the address. Only openPlay catches
        // it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
