/*
 * Stand-in for com.videolib.libffmpeg.FileUtils of the ffmpeg library, which no registry serves.
 * The library installs its own ffmpeg executable in the app's files folder; this stand-in gives the
 * ffmpeg that it finds on the PATH instead.
 */
package com.videolib.libffmpeg;

import android.content.Context;

import java.io.File;

public class FileUtils {

    public static String getFFmpeg(Context context) {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File ffmpeg = new File(dir, "ffmpeg");
                if (ffmpeg.canExecute()) {
                    return ffmpeg.getAbsolutePath();
                }
            }
        }
        return "ffmpeg";
    }
}
