/*
 * Gives a ClientApiTask three ways to produce an interstitial ad manager. It can build one locally
 * through the owner's ad creator with format code 2, or remotely through
 * ClientProvider.newInterstitial. Otherwise it returns a NoOpAdManager after logging the
 * "interstitial" format. The class only builds; it does not choose among the three.
 */
package ads.client;

import android.content.Context;

import dynamic.ObjectWrapperFactory;

import java.util.Objects;

final class InterstitialLoader extends ClientApiTask {
    final ClientApiBroker owner;
    final Context context;
    final AdSettingsParcel adSize;
    final String adUnitId;
    final com.google.android.gms.internal.ads.f3_2 adapterCreator;

    InterstitialLoader(
        final ClientApiBroker owner,
        final Context context,
        final AdSettingsParcel adSize,
        final String adUnitId,
        final com.google.android.gms.internal.ads.f3_2 adapterCreator
    ) {
        super();
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adapterCreator = adapterCreator;
        // A null owner fails here at construction rather than when createInstance first
        // dereferences it.
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final Object createFallback() {
        ClientApiBroker.logAdFormat(context, "interstitial");
        return new NoOpAdManager();
    }

    @Override
    public final Object createInstance() {
        // Format code 2 is the only argument that differs from the banner path, which passes 1.
        return this.owner.getAdCreator().createAd(this.context, this.adSize, this.adUnitId, this.adapterCreator, 2);
    }

    @Override
    public final Object createWithRemote(final ClientProvider creator) {
        return creator.newInterstitial(ObjectWrapperFactory.wrap(this.context), this.adSize, this.adUnitId, this.adapterCreator, 254380000);
    }
}
