/*
 * Stand-in for Google Mobile Ads' BaseAdView (com.google.android.gms.ads), whose SDK is not part
 * of this project. It is an empty view: it shows nothing, and loadAd asks for no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, though the SDK stores the size.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: no ad is requested and none is shown. */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
