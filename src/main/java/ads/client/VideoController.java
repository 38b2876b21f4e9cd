/*
 * Binder interface for controlling a video ad: play, pause, stop, mute, and queries for state,
 * times, aspect ratio and click-to-play. Only the two lifecycle callback methods omit the
 * RemoteException declaration.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface VideoController extends IInterface {
    float getAspectRatio() throws RemoteException;

    float getCurrentTime() throws RemoteException;

    float getDuration() throws RemoteException;

    int getPlaybackState() throws RemoteException;

    ListenerMarker getVideoLifecycleCallbacks();

    boolean hasVideoContent() throws RemoteException;

    boolean isClickToPlayEnabled() throws RemoteException;

    boolean isMuted() throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void setMuted(boolean muted) throws RemoteException;

    void setVideoLifecycleCallbacks(ListenerMarker listenerMarker);

    void stop() throws RemoteException;
}
