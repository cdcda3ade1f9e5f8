/*
 * Plain holder for one listed video: its display name, content URI, file path and duration text,
 * all public fields set once by the constructor.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import android.net.Uri;

public class VideoData {
    public String videoName;
   public Uri VideoUri;
   public String  videoPath;
    public String Duration;

    public VideoData(String videoName, Uri videoUri,String videoPath,String duration) {
        this.videoName = videoName;
        VideoUri = videoUri;
        this.videoPath=videoPath;
        Duration = duration;
    }
}
