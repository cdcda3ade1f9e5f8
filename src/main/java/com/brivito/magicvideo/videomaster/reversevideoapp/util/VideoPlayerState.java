/*
 * A mutable holder with no checks. Both bounds start at 0, and getDuration is stop minus start:
 * 1500 to 4000 gives 2500 ms, and a stop below start gives a negative value.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.util;

/**
 * The video being trimmed: its file, and the trim bounds in milliseconds.
 */
public class VideoPlayerState {
    private String filename;
    private int start = 0;
    private int stop = 0;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getDuration() {
        return stop - start;
    }
}
