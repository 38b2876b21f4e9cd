/*
 * Receiving side of FullScreenContentCallback: F turns codes 1 to 5 into the matching callback and
 * confirms each with writeNoException.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.internal.ads.b_2;
import com.google.android.gms.internal.ads.c_2;

public abstract class FullScreenContentCallbackStub extends b_2 implements FullScreenContentCallback {
    
    public FullScreenContentCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
    }

    @Override
    protected final boolean F(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            // Code 1 is the only one with an argument, an AdErrorParcel; the others are 2 click, 3
            // impression, 4 shown and 5 dismissed, and any other code returns false with no reply
            // written.
            case 1:
                AdErrorParcel adErrorParcel = (AdErrorParcel) c_2.b(parcel, AdErrorParcel.CREATOR);
                c_2.g(parcel);
                onAdFailedToShow(adErrorParcel);
                break;
            case 2:
                onAdClicked();
                break;
            case 3:
                onAdImpression();
                break;
            case 4:
                onAdShown();
                break;
            case 5:
                onAdDismissed();
                break;
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
