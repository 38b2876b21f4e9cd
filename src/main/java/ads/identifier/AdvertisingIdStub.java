/*
 * Converts a raw IBinder into an AdvertisingIdService.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BinderStub implements AdvertisingIdService {
    /**
     * Returns null for a null binder. If the binder lives in this process and its local interface
     * implements the service, that object is returned and called directly. Otherwise the binder is
     * wrapped in an AdvertisingIdProxy, so calls go through transact.
     */
    public static AdvertisingIdService asInterface(IBinder binder) {
        IInterface queryLocalInterface;
        if (binder == null) {
            return null;
        }
        queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (queryLocalInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) queryLocalInterface;
        }
        return new AdvertisingIdProxy(binder);
    }
}
