/*
 * Receiving side of VideoController, plus asInterface for turning an IBinder into one. F
 * dispatches codes 1 to 13 to the abstract methods, reading any argument from the request first
 * and, for queries, writing writeNoException and then the result to the reply. Its code numbers
 * and reply layout must match VideoControllerProxy exactly.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.b_2;
import com.google.android.gms.internal.ads.c_2;

public abstract class VideoControllerStub extends b_2 implements VideoController {
    public VideoControllerStub() {
        super("com.google.android.gms.ads.internal.client.IVideoController");
    }

    public static VideoController asInterface(IBinder iBinder) {
        // Null stays null; a same-process VideoController is returned directly without binder
        // calls, and anything else is wrapped in a VideoControllerProxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
        if (queryLocalInterface instanceof VideoController) {
            return (VideoController) queryLocalInterface;
        }
        return new VideoControllerProxy(iBinder);
    }

    @Override
    protected final boolean F(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                play();
                parcel2.writeNoException();
                break;
            case 2:
                pause();
                parcel2.writeNoException();
                break;
            case 3:
                // The argument is read and c_2.g is called before setMuted runs, the same order
                // used for code 8's binder.
                boolean muted = c_2.a(parcel);
                c_2.g(parcel);
                setMuted(muted);
                parcel2.writeNoException();
                break;
            case 4:
                boolean isMuted = isMuted();
                // For every query the no-exception marker comes before the value, and writing the
                // value first would change the reply layout the caller reads.
                parcel2.writeNoException();
                // Booleans go out as 1 or 0, which VideoControllerProxy compares with zero.
                parcel2.writeInt(isMuted ? 1 : 0);
                break;
            case 5:
                int playbackState = getPlaybackState();
                parcel2.writeNoException();
                parcel2.writeInt(playbackState);
                break;
            case 6:
                float duration = getDuration();
                parcel2.writeNoException();
                parcel2.writeFloat(duration);
                break;
            case 7:
                float aspectRatio = getAspectRatio();
                parcel2.writeNoException();
                parcel2.writeFloat(aspectRatio);
                break;
            case 8:
                IBinder readStrongBinder = parcel.readStrongBinder();
                ListenerMarker listenerMarker;
                // A null binder clears the callbacks by passing null to
                // setVideoLifecycleCallbacks; a local callbacks object is used directly, and a
                // remote one gets a VideoLifecycleCallbacksProxy.
                if (readStrongBinder == null) {
                    listenerMarker = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
                    listenerMarker = queryLocalInterface instanceof ListenerMarker
                            ? (ListenerMarker) queryLocalInterface
                            : new VideoLifecycleCallbacksProxy(readStrongBinder);
                }
                c_2.g(parcel);
                setVideoLifecycleCallbacks(listenerMarker);
                parcel2.writeNoException();
                break;
            case 9:
                float currentTime = getCurrentTime();
                parcel2.writeNoException();
                parcel2.writeFloat(currentTime);
                break;
            case 10:
                boolean isClickToPlayEnabled = isClickToPlayEnabled();
                parcel2.writeNoException();
                parcel2.writeInt(isClickToPlayEnabled ? 1 : 0);
                break;
            case 11:
                ListenerMarker videoLifecycleCallbacks = getVideoLifecycleCallbacks();
                parcel2.writeNoException();
                // VideoControllerProxy.getVideoLifecycleCallbacks reads this value back with
                // readStrongBinder.
                c_2.e(parcel2, videoLifecycleCallbacks);
                break;
            case 12:
                boolean hasVideoContent = hasVideoContent();
                parcel2.writeNoException();
                parcel2.writeInt(hasVideoContent ? 1 : 0);
                break;
            case 13:
                stop();
                parcel2.writeNoException();
                break;
            default:
                // Unknown codes return false and write nothing to the reply.
                return false;
        }
        return true;
    }
}
