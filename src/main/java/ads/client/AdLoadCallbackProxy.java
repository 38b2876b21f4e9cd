/*
 * Client-side AdLoadCallback over a remote IBinder, bound to the IAdLoadCallback descriptor that
 * AdLoadCallbackStub also uses.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.a_2;

public final class AdLoadCallbackProxy extends a_2 implements AdLoadCallback {
    AdLoadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }
}
