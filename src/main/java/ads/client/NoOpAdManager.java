/*
 * Ad manager that does nothing, returned as the fallback by the banner, interstitial and search
 * loaders. Apart from setAdLoaderCallback, its setters ignore their arguments. Its getters return
 * null, false, zero or an empty Bundle, so callers see a manager that is never loading, ready or
 * muted. Its one piece of state is the AdLoaderListener kept by setAdLoaderCallback.
 * showUnavailableNotice logs a warning and posts a FailedLoadNotifier built from this instance to
 * the UI thread handler.
 */
package ads.client;

import android.os.Bundle;

import com.google.android.gms.internal.ads.d6_2;
import com.google.android.gms.internal.ads.s5_2;
import com.google.android.gms.internal.ads.v5_2;

import dynamic.ObjectWrapper;

import util.AdLog;
import util.UiThread;

public final class NoOpAdManager extends AdManager {
    /**
     * Stays null until setAdLoaderCallback runs; package code reads it back through
     * getAdLoaderCallback.
     */
    private AdLoaderListener callback;

    @Override
    public final void onActivityPaused(final ObjectWrapper objectWrapper) {
    }

    @Override
    public final void onAdEvent(final FullScreenContentCallback fullScreenContentCallback) {
    }

    @Override
    public final AdListener getAdListener() {
        return null;
    }

    @Override
    public final AdLoaderListener getCallbackHandle() {
        return null;
    }

    @Override
    public final boolean isMuted() {
        return false;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final Bundle getExtras() {
        // A new empty Bundle on each call rather than null, so callers can read extras without a
        // null check.
        return new Bundle();
    }

    @Override
    public final VideoController getVideoController() {
        return null;
    }

    @Override
    public final void setAdListener(final AdListener adListener) {
    }

    @Override
    public final void setRewardedListener(final s5_2 rewardedListener) {
    }

    @Override
    public final void setAdLoaderCallback(final AdLoaderListener callback) {
        // A null argument is stored too, which clears any earlier callback.
        this.callback = callback;
    }

    @Override
    public final void setAppEventListener(final com.google.android.gms.internal.ads.d0_2 appEventListener) {
    }

    @Override
    public final String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public final long getMediationTimeout() {
        return 0L;
    }

    @Override
    public final void setAdSizeInfo(final AdSettingsParcel adSizeInfo) {
    }

    /**
     * Package-private, so only code in ads.client can read the stored callback.
     */
    final AdLoaderListener getAdLoaderCallback() {
        return this.callback;
    }

    @Override
    public final boolean showUnavailableNotice(final AdRequest adRequest) {
        AdLog.warn("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The notifier is posted rather than run inline, so it runs later on the handler's thread
        // while this method returns at once.
        UiThread.handler.post(new FailedLoadNotifier(this));
        return false;
    }

    @Override
    public final ObjectWrapper getAdInfo() {
        return null;
    }

    @Override
    public final String getResponseInfo() {
        return null;
    }

    @Override
    public final void setContentUrl(final String contentUrl) {
    }

    @Override
    public final void setCorrelator(final AdInstanceProvider adInstanceProvider) {
    }

    @Override
    public final void setIconListener(final IconListener iconListener) {
    }

    @Override
    public final void setDebugListener(final AdOptionsParcel adOptionsParcel) {
    }

    @Override
    public final void setOutOfContextListener(final v5_2 oclResponse, final String s) {
    }

    @Override
    public final void setTimeout(final long timeout) {
    }

    @Override
    public final void setImmersiveMode(final boolean enabled) {
    }

    @Override
    public final void setVideoOptions(final ValueParcelable valueParcelable) {
    }

    @Override
    public final void setOnPaidEventListener(final OnPaidEventListener onPaidEventListener) {
    }

    @Override
    public final void setCustomListener(final CustomListener customListener) {
    }

    @Override
    public final void setInternalListener(final SingleIntParcelable singleIntParcelable) {
    }

    @Override
    public final void setMuted(final boolean muted) {
    }

    @Override
    public final void setValidationListener(final d6_2 validationListener) {
    }

    @Override
    public final AdSettingsParcel getAdSize() {
        return null;
    }

    @Override
    public final void setAdEventListener(final com.google.android.gms.internal.ads.g_2 adEventListener) {
    }

    /**
     * Loading is ignored; within this class the only failure signal is the notifier posted by
     * showUnavailableNotice.
     */
    @Override
    public final void loadAd(final AdRequest adRequest, final AdLoadCallback adLoadCallback) {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void setUserId(final String userId) {
    }

    @Override
    public final void showInterstitial() {
    }

    @Override
    public final void stopLoading() {
    }

    @Override
    public final String getAdUnitId() {
        return null;
    }

    @Override
    public final boolean isLoading() {
        // Always false, matching the ignored loadAd and stopLoading.
        return false;
    }

    @Override
    public final AdInfo getMediationAdapterInfo() {
        return null;
    }
}
