/*
 * Receiving side of AdLoadCallback: F maps incoming code 1 to onAdLoaded and code 2 to
 * onAdFailedToLoad with an AdErrorParcel read from the request.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.internal.ads.b_2;
import com.google.android.gms.internal.ads.c_2;

public abstract class AdLoadCallbackStub extends b_2 implements AdLoadCallback {
    
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    protected final boolean F(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            onAdLoaded();
        } else if (i != 2) {
            // Unknown codes return false and leave the reply untouched; handled codes fall through
            // to writeNoException.
            return false;
        } else {
            AdErrorParcel adErrorParcel = (AdErrorParcel) c_2.b(parcel, AdErrorParcel.CREATOR);
            c_2.g(parcel);
            onAdFailedToLoad(adErrorParcel);
        }
        parcel2.writeNoException();
        return true;
    }
}
