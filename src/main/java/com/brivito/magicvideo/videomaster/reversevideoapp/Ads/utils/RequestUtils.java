/*
 * Passes an ad link on to ApplicationHelper.openUrl, which starts a view intent for it.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.utils;

import android.app.Activity;

import com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog.ApplicationHelper;

public class RequestUtils {

    /**
     * Opens an ad's link.
     */
    public static void selectRateUs(Activity activity, String link) {
        ApplicationHelper.openUrl(activity, link);
    }
}
