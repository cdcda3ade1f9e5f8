/*
 * Stand-in for the Facebook Audience Network's AdError (its SDK is an AAR of an ad service, not
 * rebuilt here): the no-fill error that the stand-in banner answers with.
 */
package com.facebook.ads;

/**
 * Carries no code or message here, unlike the SDK's AdError.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError();
}
