/*
 * Client-side handle for the IAdLoaderBuilderCreator interface: createAdLoaderBuilder writes its
 * arguments into a parcel, sends transaction 1 through the superclass, and returns the binder read
 * from the reply.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.a_2;
import com.google.android.gms.internal.ads.c_2;
import com.google.android.gms.internal.ads.f3_2;

public final class AdLoaderBuilderCreatorProxy extends a_2 implements IInterface {
    AdLoaderBuilderCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }

    public final IBinder createAdLoaderBuilder(e5.a_2 context, String adUnitId, f3_2 adListener, int version) {
        Parcel data = F();
        // Parcels are read sequentially, so the receiver depends on this exact order: context, ad
        // unit id, listener, integer.
        c_2.e(data, context);
        data.writeString(adUnitId);
        c_2.e(data, adListener);
        data.writeInt(254380000);
        Parcel reply = R(1, data);
        IBinder binder = reply.readStrongBinder();
        // The IBinder object read from the reply stays usable after the parcel is recycled.
        reply.recycle();
        return binder;
    }
}
