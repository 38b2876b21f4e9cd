/*
 * Client-side AdLoaderInterface that turns each method into an IAdLoader call by code: 1 loads a
 * request, 5 loads with an int of options, 2 and 4 return strings, and 3 returns the ready flag.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.a_2;
import com.google.android.gms.internal.ads.c_2;

public final class AdLoaderProxy extends a_2 implements AdLoaderInterface {
    AdLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    public final void loadAd(AdRequest adRequestParcel) {
        // Only the request goes into the parcel, and no reply is read here.
        Parcel parcel = F();
        c_2.c(parcel, adRequestParcel);
        U(1, parcel);
    }

    @Override
    public final boolean isReady() {
        Parcel reply = R(3, F());
        // Booleans come back as int, 1 for true and 0 for false.
        boolean ready = reply.readInt() != 0;
        reply.recycle();
        return ready;
    }

    @Override
    public final String getResponseInfo() {
        // The reply parcel is read once and recycled before the value is returned, so it must not
        // be used afterwards.
        Parcel reply = R(4, F());
        String responseInfo = reply.readString();
        reply.recycle();
        return responseInfo;
    }

    @Override
    public final void loadAdWithOptions(AdRequest adRequestParcel, int options) {
        Parcel parcel = F();
        // Code 5 reads the request and then the int options, in that order.
        c_2.c(parcel, adRequestParcel);
        parcel.writeInt(options);
        U(5, parcel);
    }

    @Override
    public final String getMediationAdapterClassName() {
        Parcel reply = R(2, F());
        String className = reply.readString();
        reply.recycle();
        return className;
    }
}
