/*
 * Client-side FullScreenContentCallback over a remote IBinder, using the same
 * IFullScreenContentCallback descriptor as FullScreenContentCallbackStub.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.a_2;

public final class FullScreenContentCallbackProxy extends a_2 implements FullScreenContentCallback {
    FullScreenContentCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
    }
}
