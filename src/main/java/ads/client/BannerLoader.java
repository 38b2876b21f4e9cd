/*
 * Gives a ClientApiTask three ways to produce a banner ad manager. It can build one locally
 * through the owner's ad creator with format code 1, or remotely through a ClientProvider.
 * Otherwise it falls back to a NoOpAdManager after logging the "banner" format. The class only
 * builds; it does not choose among the three.
 */
package ads.client;

import android.content.Context;

import dynamic.ObjectWrapperFactory;

import java.util.Objects;

final class BannerLoader extends ClientApiTask {
    final ClientApiBroker owner;
    final Context context;
    final AdSettingsParcel adSize;
    final String adUnitId;
    final com.google.android.gms.internal.ads.f3_2 adapterCreator;

    BannerLoader(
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
        // requireNonNull makes a null owner fail here at construction instead of later inside
        // createInstance.
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final Object createFallback() {
        ClientApiBroker.logAdFormat(this.context, "banner");
        return new NoOpAdManager();
    }

    @Override
    public final Object createInstance() {
        return this.owner.getAdCreator().createAd(this.context, this.adSize, this.adUnitId, this.adapterCreator, 1);
    }

    @Override
    public final Object createWithRemote(final ClientProvider creator) {
        // The context is wrapped before it goes to the provider. The trailing constant 254380000
        // is the same value the other loaders pass.
        return creator.newBanner(ObjectWrapperFactory.wrap(this.context), this.adSize, this.adUnitId, this.adapterCreator, 254380000);
    }
}
