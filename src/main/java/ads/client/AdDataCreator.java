/*
 * Rebuilds an AdResponseParcel from a parcel. The locals start as null or zero. A loop then takes
 * one field at a time while the parcel position is below end, and each known field id from 1 to 8
 * fills one local. Any other id goes to the default branch. A field missing from the parcel keeps
 * its initial value, so the constructor can receive nulls and a zero long.
 */
package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        AdErrorParcel adErrorParcel = null;
        String field6 = null;
        String field5 = null;
        String field1 = null;
        long field2 = 0L;
        String field7 = null;
        // end is fixed before any field is read and bounds the loop below.
        int end = SafeParcelReader.x(parcel);
        String field8 = null;
        Bundle bundle = null;
        // Each field is tagged with its safe-parcel field id
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.p(parcel);
            switch (SafeParcelReader.k(header)) {
                default:
                    SafeParcelReader.w(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.f(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.f(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.f(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.f(parcel, header);
                    break;
                case 4:
                    bundle = SafeParcelReader.a(parcel, header);
                    break;
                case 3:
                    // Field 3 is a nested object, built through AdErrorParcel's own CREATOR rather
                    // than read as a plain value.
                    adErrorParcel = (AdErrorParcel) SafeParcelReader.e(parcel, header, AdErrorParcel.CREATOR);
                    break;
                case 2:
                    field2 = SafeParcelReader.t(parcel, header);
                    break;
                case 1:
                    field1 = SafeParcelReader.f(parcel, header);
                    break;
            }
        }
        // Called once the loop stops, with the same end value that bounded it.
        SafeParcelReader.j(parcel, end);
        // Arguments follow field ids 1 through 8 in order, so adding a field means extending both
        // the switch and this call.
        return new AdResponseParcel(field1, field2, adErrorParcel, bundle, field5, field6, field7, field8);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array element type matches the AdResponseParcel objects that createFromParcel
        // builds.
        return new AdResponseParcel[i];
    }
}
