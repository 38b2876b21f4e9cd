/*
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), whose SDK is not part of
 * this project. Only the two banner sizes the app names.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Unlike the SDK's sizes, these carry no width or height.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
