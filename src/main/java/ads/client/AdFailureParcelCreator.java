/*
 * Rebuilds an AdFailureParcel from a Parcel by reading tagged fields until the position returned
 * by x, then calling the constructor once with whatever was found.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdFailureParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new AdFailureParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.x(parcel);
        // Defaults hold for any field the parcel lacks: a parcel carrying only id 3 yields type 0,
        // subtype 0 and timestamp 0 with that message.
        long timestamp = 0;
        int type = 0;
        String message = null;
        int subtype = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.p(parcel);
            switch (SafeParcelReader.k(header)) {
                case 1:
                    type = SafeParcelReader.r(parcel, header);
                    break;
                case 2:
                    subtype = SafeParcelReader.r(parcel, header);
                    break;
                case 3:
                    message = SafeParcelReader.f(parcel, header);
                    break;
                case 4:
                    timestamp = SafeParcelReader.t(parcel, header);
                    break;
                // Ids other than 1 to 4 are passed to w instead of being read into a field.
                default:
                    SafeParcelReader.w(parcel, header);
                    break;
            }
        }
        SafeParcelReader.j(parcel, end);
        return new AdFailureParcel(type, subtype, message, timestamp);
    }
}
