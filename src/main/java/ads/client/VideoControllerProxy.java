package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.a_2;
import com.google.android.gms.internal.ads.c_2;

/**
 * Calls an IVideoController on the far side of a binder; method codes must match
 * VideoControllerStub.
 */
public final class VideoControllerProxy extends a_2 implements VideoController {
    VideoControllerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoController");
    }

    @Override
    public final void setVideoLifecycleCallbacks(ListenerMarker listenerMarker) {
        Parcel parcel = F();
        c_2.e(parcel, listenerMarker);
        // Code 8 is the same code VideoControllerStub reads as setVideoLifecycleCallbacks.
        U(8, parcel);
    }
}
