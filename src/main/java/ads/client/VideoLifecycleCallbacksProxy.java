/*
 * Client-side ListenerMarker over a remote IBinder under the IVideoLifecycleCallbacks descriptor,
 * created by VideoControllerProxy and VideoControllerStub.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.a_2;

public final class VideoLifecycleCallbacksProxy extends a_2 implements ListenerMarker {
    VideoLifecycleCallbacksProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
    }
}
