/*
 * Client-side binder proxy for IAdManagerCreator. newAdManager packs its arguments into a parcel,
 * sends transaction code 2 through the base class, and returns the binder from the reply.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.a_2;
import com.google.android.gms.internal.ads.c_2;
import com.google.android.gms.internal.ads.f3_2;

import dynamic.ObjectWrapper;

public final class AdManagerCreatorProxy extends a_2 implements IInterface {
    AdManagerCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
    }

    public final IBinder newAdManager(ObjectWrapper objectWrapper, AdSettingsParcel adSettingsParcel, String adUnitId, f3_2 adManagerOptionsParcel, int i, int i2) throws RemoteException {
        Parcel data = F();
        // The write order must match what the remote side reads: wrapper, settings, ad unit id,
        // options, a fixed int, then i2.
        c_2.e(data, objectWrapper);
        c_2.c(data, adSettingsParcel);
        data.writeString(adUnitId);
        c_2.e(data, adManagerOptionsParcel);
        data.writeInt(254380000);
        data.writeInt(i2);
        Parcel reply = R(2, data);
        IBinder binder = reply.readStrongBinder();
        // The binder is read out before the reply is recycled, so the returned value does not
        // depend on the recycled parcel.
        reply.recycle();
        return binder;
    }
}
