/*
 * Stand-in for the Facebook Audience Network's Ad (its SDK is an AAR of an ad service, not
 * rebuilt here).
 */
package com.facebook.ads;

public interface Ad {
}
