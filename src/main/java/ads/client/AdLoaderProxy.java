package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.a_2;
import com.google.android.gms.internal.ads.c_2;

/**
 * Sends ad loader calls over binder under the IAdLoader descriptor.
 */
public final class AdLoaderProxy extends a_2 implements AdLoaderInterface {
    AdLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    public final void loadAd(AdRequest adRequestParcel) {
        Parcel parcel = F();
        c_2.c(parcel, adRequestParcel);
        // Transaction code 1 must match the loadAd code on the receiving side.
        U(1, parcel);
    }
}
