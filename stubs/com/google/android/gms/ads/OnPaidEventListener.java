/*
 * Stand-in for Google Mobile Ads' OnPaidEventListener (com.google.android.gms.ads), whose SDK is
 * not part of this project.
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
