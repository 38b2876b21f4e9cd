/*
 * An ad loader builder that accepts every setting call but keeps only the ad listener, and each
 * build or getAdLoader call returns a new UnavailableAdLoader tied to this builder. That loader's
 * failure path reads the stored listener back through getCallback when the posted notifier runs,
 * so setAdListener must have been called by then for the failure to be reported.
 */
package ads.client;

import com.google.android.gms.internal.ads.k1_2;
import com.google.android.gms.internal.ads.n1;
import com.google.android.gms.internal.ads.q1_2;
import com.google.android.gms.internal.ads.r0_2;
import com.google.android.gms.internal.ads.t1_2;
import com.google.android.gms.internal.ads.v2_2;
import com.google.android.gms.internal.ads.w1_2;
import com.google.android.gms.internal.ads.z1_2;
import com.google.android.gms.internal.ads.z2_2;

import formats.AdManagerOptions;
import formats.NativeAdOptions;

public final class AdLoaderBinder extends AdLoaderBuilderStub {

    /**
     * The only state the builder keeps; null until setAdListener is called, and a later call
     * replaces it.
     */
    private AdLoaderListener callback;

    @Override
    public final AdLoaderInterface build() {
        return new UnavailableAdLoader(this, null);
    }

    /**
     * This setter and every other setter apart from setAdListener have empty bodies, so their
     * arguments have no effect on the built loader.
     */
    @Override
    public final void setCorrelationIdProvider(AdInstanceProvider adInstanceProvider) {
    }

    @Override
    public final void setAdManagerOptions(AdManagerOptions adManagerOptions) {
    }

    @Override
    public final void setAdRequestOptions(w1_2 requestOptions, AdSettingsParcel adSettingsParcel) {
    }

    @Override
    public final void setNativeAdOptions(NativeAdOptions nativeAdOptions) {
    }

    @Override
    public final void setPublisherAdViewOptions(v2_2 viewOptions) {
    }

    @Override
    public final void setCustomTemplateListener(z1_2 templateListener) {
    }

    @Override
    public final void setOnVideoListener(k1_2 videoListener) {
    }

    @Override
    public final void setOnAdMetadataListener(n1 metadataListener) {
    }

    @Override
    public final void setAdListener(AdLoaderListener adListener) {
        this.callback = adListener;
    }

    @Override
    public final void setAdManagerListener(z2_2 adManagerListener) {
    }

    @Override
    public final void setAdRequest(r0_2 adRequest) {
    }

    @Override
    public final void setNativeAdListeners(String clickHandler, t1_2 adListener, q1_2 clickListener) {
    }

    public final AdLoaderInterface getAdLoader() {
        return new UnavailableAdLoader(this, null);
    }

    /**
     * Read by FailedToLoadNotifier when it runs; may return null.
     */
    final AdLoaderListener getCallback() {
        return this.callback;
    }

}
