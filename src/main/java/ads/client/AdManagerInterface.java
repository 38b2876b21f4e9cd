/*
 * Declares the remote operations of an ad manager as an IInterface. These cover lifecycle calls
 * (destroy, pause, resume, show, stopLoading), two ways to load an ad, state queries, and setters
 * that register listeners, callbacks and options. Every method declares RemoteException, so each
 * caller must handle a failed cross-process call.
 */
package ads.client;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.d0_2;
import com.google.android.gms.internal.ads.d6_2;
import com.google.android.gms.internal.ads.g_2;
import com.google.android.gms.internal.ads.s5_2;
import com.google.android.gms.internal.ads.v5_2;

import dynamic.ObjectWrapper;

public interface AdManagerInterface extends IInterface {
    void destroy() throws RemoteException;

    Bundle getAdInfoBundle() throws RemoteException;

    String getAdUnitId() throws RemoteException;

    /**
     * The context crosses the interface as an ObjectWrapper in both directions, matching
     * setAdContext below.
     */
    ObjectWrapper getAdContext() throws RemoteException;

    AdSettingsParcel getAdSize() throws RemoteException;

    long getLastLoadTime() throws RemoteException;

    AdLoaderListener getAdClickListener() throws RemoteException;

    AppEventListener getAppEventListener() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    AdInfo getVideoOptions() throws RemoteException;

    boolean isDestroyed() throws RemoteException;

    boolean isLoading() throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * Returns a boolean directly, whereas loadAdWithCallback returns nothing, so its outcome
     * arrives only through the supplied callback.
     */
    boolean loadAd(AdRequest request) throws RemoteException;

    void loadAdWithCallback(AdRequest request, AdLoadCallback callback) throws RemoteException;

    void setAdOptions(AdOptionsParcel options) throws RemoteException;

    void pause() throws RemoteException;

    String getMediationAdapterClassName() throws RemoteException;

    String getMediationVersion() throws RemoteException;

    void resume() throws RemoteException;

    void show() throws RemoteException;

    void setAdCallback(FullScreenContentCallback callback) throws RemoteException;

    void setAdClickListener(AdLoaderListener adLoaderListener) throws RemoteException;

    void setImmersiveMode(boolean immersiveMode) throws RemoteException;

    void setAdMetadataListener(d0_2 listener) throws RemoteException;

    void setAdSize(AdSettingsParcel adSettingsParcel) throws RemoteException;

    void setAdViewListener(AdViewListener listener) throws RemoteException;

    /**
     * Passes extras and an ad unit id together in one call, separate from setAdUnitId.
     */
    void setAdWithExtras(v5_2 extras, String adUnitId) throws RemoteException;

    void setAppEventsCallback(AppEventsCallback callback) throws RemoteException;

    void setAutoRefreshDelay(long delay) throws RemoteException;

    void setUserId(String userId) throws RemoteException;

    void setCustomRenderedAdListener(g_2 listener) throws RemoteException;

    /**
     * Takes the same ObjectWrapper type that getAdContext returns.
     */
    void setAdContext(ObjectWrapper context) throws RemoteException;

    void setFullScreenListener(AdInstanceProvider fullScreenContentListener) throws RemoteException;

    void setAdStateListener(SingleIntParcelable listener) throws RemoteException;

    void setManualImpressionsEnabled(boolean enabled) throws RemoteException;

    void setNativeAdListener(s5_2 listener) throws RemoteException;

    void stopLoading() throws RemoteException;

    void setUnifiedAdListener(d6_2 listener) throws RemoteException;

    void setRewardListener(RewardListener listener) throws RemoteException;

    void setVideoOptions(ValueParcelable options) throws RemoteException;

    void setAdUnitId(String adUnitId) throws RemoteException;

    void setAppEventListener(AppEventListener listener) throws RemoteException;
}
