/*
 * Binder proxy bound to the IAdMetadataListener descriptor and typed as an AppEventsCallback; it
 * adds no methods.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.a_2;

public final class AdMetadataListenerProxy extends a_2 implements AppEventsCallback {
    AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }
}
