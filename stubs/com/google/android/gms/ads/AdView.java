/*
 * Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads), whose SDK is not part
 * of this project. Like its base BaseAdView it shows nothing; layouts inflate it by this name.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
