/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served here): only the error
 * code that the stand-in ads answer with.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
}
