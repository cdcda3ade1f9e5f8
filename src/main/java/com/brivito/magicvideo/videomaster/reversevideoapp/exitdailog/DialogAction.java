package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

/**
 * Identifies which dialog button an action refers to.
 */
public enum DialogAction {
    /**
     * The positive button on the dialog.
     */
    POSITIVE,
    /**
     * The neutral button on the dialog.
     */
    NEUTRAL,
    /**
     * The negative button on the dialog.
     */
    NEGATIVE
}
