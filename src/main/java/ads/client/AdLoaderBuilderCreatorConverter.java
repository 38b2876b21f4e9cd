/*
 * Turns a raw IBinder into an AdLoaderBuilderCreatorProxy. A null binder gives null. An object
 * already registered in this process under the IAdLoaderBuilderCreator descriptor is returned as
 * is when it is a proxy. Any other binder is wrapped in a new proxy. Callers share the single
 * instance held in the static field.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import o4.o_2;

final class AdLoaderBuilderCreatorConverter implements o_2 {
    static final AdLoaderBuilderCreatorConverter instance = new AdLoaderBuilderCreatorConverter();

    private AdLoaderBuilderCreatorConverter() {
    }

    @Override
    public final Object a(Object object) {
        AdLoaderBuilderCreatorProxy adLoaderBuilderCreatorProxy;
        IBinder iBinder = (IBinder) object;
        if (iBinder == null) {
            adLoaderBuilderCreatorProxy = null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
            // queryLocalInterface returns non-null only for an object in this process registered
            // under that descriptor, so remote binders always get a fresh wrapper.
            adLoaderBuilderCreatorProxy = iInterface instanceof AdLoaderBuilderCreatorProxy ? (AdLoaderBuilderCreatorProxy) iInterface : new AdLoaderBuilderCreatorProxy(iBinder);
        }
        return adLoaderBuilderCreatorProxy;
    }
}
