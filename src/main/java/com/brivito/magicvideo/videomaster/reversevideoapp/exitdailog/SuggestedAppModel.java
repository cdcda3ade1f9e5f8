/*
 * Plain holder of text fields for one promoted app; every field is public, mutable and null until
 * set.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

public class SuggestedAppModel {
    public String appName;
    public String packageName;
    public String pubName;
    public String promotionPhoto;
    public String promotionLink;
    public String icon;
    public String installs;
    public String rating;
    public String description;
}
