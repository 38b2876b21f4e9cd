/*
 * Forwards a failure parcel to the wrapped callback, turning its subtype, message and timestamp
 * into an error object through i_2.d; with a null callback, onFailure does nothing and
 * isCallbackEmpty reports true.
 */
package ads.client;

import g4.i_2;
import g4.o_2;

public final class AdErrorCallback extends AdErrorCallbackStub {
    private final o_2 callback;

    public AdErrorCallback(o_2 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean isCallbackEmpty() {
        return callback == null;
    }

    @Override
    public final void onFailure(AdFailureParcel failure) {
        // The field is copied to a local so the null check and the call use the same reference.
        o_2 rCallback = callback;
        if (rCallback != null) {
            rCallback.a(i_2.d(failure.subtype, failure.message, failure.timestamp));
        }
    }
}
