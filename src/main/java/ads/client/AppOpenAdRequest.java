/*
 * Request base bound to a context and fixed to the APP_OPEN_AD format.
 */
package ads.client;

import android.content.Context;

import ads.AdFormat;
import query.AdFormatRequestBase;

public final class AppOpenAdRequest extends AdFormatRequestBase {
    public AppOpenAdRequest(Context context) {
        super(context, AdFormat.APP_OPEN_AD);
    }
}
