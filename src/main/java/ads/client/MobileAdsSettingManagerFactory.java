/*
 * Singleton factory that turns an IBinder for IMobileAdsSettingManagerCreator into a
 * MobileAdsSettingManagerProxy. It reuses an in-process object when the binder yields one of that
 * type.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import util.BinderInterfaceFactory;

final class MobileAdsSettingManagerFactory implements BinderInterfaceFactory {
    static final MobileAdsSettingManagerFactory INSTANCE;
    private MobileAdsSettingManagerFactory() {
    }

    @Override
    public final Object asInterface(Object target) {
        // A target that is not an IBinder throws ClassCastException here, while null passes the
        // cast and returns null.
        IBinder iBinder = (IBinder) target;
        if (iBinder == null) {
            return null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
            // The local interface is used directly only if it is already a proxy instance; any
            // other result, including null, gets a new proxy around the binder.
            if (queryLocalInterface instanceof MobileAdsSettingManagerProxy) {
                return (MobileAdsSettingManagerProxy) queryLocalInterface;
            } else {
                return  new MobileAdsSettingManagerProxy(iBinder);
            }
        }
    }

    static {
        INSTANCE = new MobileAdsSettingManagerFactory();
    }
}
