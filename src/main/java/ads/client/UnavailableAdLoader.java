/*
 * Loader returned by AdLoaderBinder that never loads: each load logs an error and posts a
 * FailedToLoadNotifier to ClientThreads.mainHandler, while the id getters return null and
 * isLoading returns false.
 */
package ads.client;

import util.AdLog;
import util.ClientThreads;

import java.util.Objects;

final class UnavailableAdLoader extends AdLoaderStub {

    final AdLoaderBinder owner;

    UnavailableAdLoader(AdLoaderBinder owner, byte[] ignored) {
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final String getRequestId() {
        return null;
    }

    @Override
    public final void loadAd(AdRequest adRequest) {
        failLoad(adRequest, 1);
    }

    /**
     * The request and the int argument are not read, and the failure is reported later on the
     * handler rather than during this call.
     */
    @Override
    public final void failLoad(AdRequest adRequest, int i) {
        AdLog.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        ClientThreads.mainHandler.post(new FailedToLoadNotifier(this));
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final String getResponseId() {
        return null;
    }
}
