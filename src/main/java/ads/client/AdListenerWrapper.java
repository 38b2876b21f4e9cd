/*
 * Adapts the base ad-listener callbacks to an AdEventListener given at construction, forwarding
 * loaded, opened, clicked, impression, closed, completed and app events to it. Failed loads are
 * accepted but not passed on.
 */
package ads.client;

import ads.AdEventListener;

public final class AdListenerWrapper extends AdListenerAdapterBase {
    /**
     * May be null; every forwarding method then does nothing.
     */
    private final AdEventListener listener;

    public AdListenerWrapper(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * The error code is dropped and the wrapped listener gets no failure callback.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public final void onAdLoaded() {
        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public final void onAdOpened() {
        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    public final void onAdClicked() {
        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public final void onAdImpression() {
        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public final void onAdClosed() {
        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public final void onAdCompleted() {
        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdCompleted();
        }
    }

    @Override
    public final void onAppEventReceived(AdEventParcel adEventParcel) {
        AdEventListener listener = this.listener;
        if (listener != null) {
            // Only the event taken from the parcel reaches the listener, so the parcel must be
            // non-null whenever a listener is set.
            listener.onAppEventReceived(adEventParcel.getEvent());
        }
    }
}
