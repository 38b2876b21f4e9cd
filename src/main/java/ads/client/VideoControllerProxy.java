/*
 * Client-side VideoController that turns each method into an IVideoController call by code, and
 * those codes must match the cases in VideoControllerStub.F. Calls without results send only their
 * arguments, while queries read one int, float or binder from the reply through readInt, readFloat
 * or getVideoLifecycleCallbacks and recycle it before returning.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.a_2;
import com.google.android.gms.internal.ads.c_2;

public final class VideoControllerProxy extends a_2 implements VideoController {
    VideoControllerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoController");
    }

    @Override
    public final void setVideoLifecycleCallbacks(ListenerMarker listenerMarker) {
        Parcel parcel = F();
        // Code 8 sends the callbacks object with c_2.e, the same helper the stub uses for its code
        // 11 reply.
        c_2.e(parcel, listenerMarker);
        U(8, parcel);
    }

    @Override
    public final void play() throws RemoteException {
        U(1, F());
    }

    @Override
    public final void pause() throws RemoteException {
        U(2, F());
    }

    @Override
    public final void setMuted(boolean muted) throws RemoteException {
        Parcel parcel = F();
        // Muted is sent as an int, 1 for true and 0 for false.
        parcel.writeInt(muted ? 1 : 0);
        U(3, parcel);
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        // Codes 4, 10 and 12 return booleans as ints, so any nonzero value counts as true.
        return readInt(4) != 0;
    }

    @Override
    public final int getPlaybackState() throws RemoteException {
        return readInt(5);
    }

    @Override
    public final float getDuration() throws RemoteException {
        return readFloat(6);
    }

    @Override
    public final float getAspectRatio() throws RemoteException {
        return readFloat(7);
    }

    @Override
    public final float getCurrentTime() throws RemoteException {
        // Code 8 is taken by setVideoLifecycleCallbacks, so current time sits at 9 after the
        // aspect ratio at 7.
        return readFloat(9);
    }

    @Override
    public final boolean isClickToPlayEnabled() throws RemoteException {
        return readInt(10) != 0;
    }

    @Override
    public final ListenerMarker getVideoLifecycleCallbacks() {
        Parcel reply = R(11, F());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        // A null binder in the reply means no callbacks are set, and null is returned without a
        // descriptor lookup.
        if (binder == null) {
            return null;
        }
        // A same-process callback is used directly; a remote one is wrapped, as in the stub.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
        return queryLocalInterface instanceof ListenerMarker ? (ListenerMarker) queryLocalInterface : new VideoLifecycleCallbacksProxy(binder);
    }

    @Override
    public final boolean hasVideoContent() throws RemoteException {
        return readInt(12) != 0;
    }

    @Override
    public final void stop() throws RemoteException {
        U(13, F());
    }

    /**
     * Shared by the int and boolean getters: one call for the code, one int read, then the reply
     * is recycled.
     */
    private int readInt(int code) {
        Parcel reply = R(code, F());
        int value = reply.readInt();
        reply.recycle();
        return value;
    }

    private float readFloat(int code) {
        Parcel reply = R(code, F());
        float value = reply.readFloat();
        reply.recycle();
        return value;
    }
}
