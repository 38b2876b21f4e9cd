/*
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), whose SDK is not part of
 * this project. Only the two banner sizes the app names.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Full width, height chosen by the screen (-1 and -2 as in the SDK's FULL_WIDTH/AUTO_HEIGHT). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
