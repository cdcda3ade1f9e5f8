/*
 * Holds the app-specific C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brivito.magicvideo.videomaster.reversevideoapp.permission.C2D_MESSAGE";
    }
}
