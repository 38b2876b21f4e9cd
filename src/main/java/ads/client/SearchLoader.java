/*
 * Gives a ClientApiTask three ways to produce a search ad manager. It can build one locally
 * through the owner's ad creator with format code 3, or remotely through ClientProvider.newSearch.
 * Otherwise it returns a NoOpAdManager after logging "search". Unlike the banner and interstitial
 * loaders, it carries no adapter creator.
 */
package ads.client;

import android.content.Context;

import dynamic.ObjectWrapperFactory;

import java.util.Objects;

final class SearchLoader extends ClientApiTask {
    final ClientApiBroker owner;
    final Context context;
    final AdSettingsParcel adSize;
    final String adUnitId;

    SearchLoader(
            final ClientApiBroker owner,
            final Context context,
            final AdSettingsParcel adSize,
            final String adUnitId
    ) {
        super();
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final Object createFallback() {
        ClientApiBroker.logAdFormat(this.context, "search");
        return new NoOpAdManager();
    }

    @Override
    public final Object createInstance() {
        // null takes the place of the adapter creator that the banner and interstitial loaders
        // pass in this position.
        return this.owner.getAdCreator().createAd(this.context, this.adSize, this.adUnitId, null, 3);
    }

    @Override
    public final Object createWithRemote(final ClientProvider creator) {
        // The remote call likewise omits the adapter creator and passes only the wrapped context,
        // size, unit id and constant.
        return creator.newSearch(ObjectWrapperFactory.wrap(this.context), this.adSize, this.adUnitId, 254380000);
    }
}
