/*
 * A plain holder that Gson fills by matching JSON keys to the field names. There are getters only,
 * so nothing in the app changes the data after parsing. Each nested class holds one circle ad or
 * one full-screen ad.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.rest.model;

import java.util.List;

/**
 * The ad server's data, read with Gson: the circle ads and the full-screen ads.
 */
public class HomeAdsData {
    /**
     * Stays null when the JSON lacks the key, since Gson sets only the fields it finds.
     */
    private List<CircleAdsSubData> advDetailCircleAds;
    private List<FullAdsSubData> fullAdsData;

    public List<CircleAdsSubData> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public List<FullAdsSubData> getFullAdsData() {
        return fullAdsData;
    }

    public static class CircleAdsSubData {
        private String appLink;
        private String appIcon;

        public String getAppLink() {
            return appLink;
        }

        public String getAppIcon() {
            return appIcon;
        }
    }

    /**
     * Every field is a String, rating and download count included, so each goes straight into a
     * TextView.
     */
    public static class FullAdsSubData {
        private String appName;
        private String appIcon;
        private String appDescription;
        private String appDownload;
        private String appRating;
        private String appBanner;
        private String appPackage;

        public String getAppName() {
            return appName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppDescription() {
            return appDescription;
        }

        public String getAppDownload() {
            return appDownload;
        }

        public String getAppRating() {
            return appRating;
        }

        public String getAppBanner() {
            return appBanner;
        }

        public String getAppPackage() {
            return appPackage;
        }
    }
}
