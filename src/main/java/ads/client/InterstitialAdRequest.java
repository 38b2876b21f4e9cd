/*
 * Request base bound to a context and fixed to the INTERSTITIAL format.
 */
package ads.client;

import android.content.Context;

import ads.AdFormat;
import query.AdFormatRequestBase;

public final class InterstitialAdRequest extends AdFormatRequestBase {
    public InterstitialAdRequest(Context context) {
        super(context, AdFormat.INTERSTITIAL);
    }
}
