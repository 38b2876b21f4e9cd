/*
 * Turns a raw IBinder into an AdPreloaderCreatorProxy. A null binder gives null. An object in this
 * process registered under the IAdPreloaderCreator descriptor is reused when it is that proxy
 * type. Any other binder is wrapped in a new proxy. The static field holds the single shared
 * instance.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import o4.o_2;

final class AdPreloaderCreatorConverter implements o_2 {
    static final AdPreloaderCreatorConverter instance = new AdPreloaderCreatorConverter();

    private AdPreloaderCreatorConverter() {
    }

    @Override
    public final Object a(Object object) {
        AdPreloaderCreatorProxy adPreloaderCreatorProxy;
        IBinder iBinder = (IBinder) object;
        if (iBinder == null) {
            adPreloaderCreatorProxy = null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdPreloaderCreator");
            // A remote binder has no local interface, so it always ends up in a new wrapper.
            adPreloaderCreatorProxy = iInterface instanceof AdPreloaderCreatorProxy ? (AdPreloaderCreatorProxy) iInterface : new AdPreloaderCreatorProxy(iBinder);
        }
        return adPreloaderCreatorProxy;
    }
}
