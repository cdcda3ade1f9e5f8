/*
 * Stand-in for com.videolib.libffmpeg.Util of the ffmpeg library, which no registry serves: the
 * two process helpers that the app calls.
 */
package com.videolib.libffmpeg;

public class Util {

    public static boolean isProcessCompleted(Process process) {
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
