/*
 * Three horizontal alignment values: START, CENTER and END.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

public enum GravityEnum {
    START, CENTER, END
}
