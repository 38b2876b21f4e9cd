/*
 * Reads a ValueParcelable from a parcel. Fields are visited while the position is below end. Only
 * id 2 sets value, and other ids go to SafeParcelReader.w. A missing field 2 leaves value at 0.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ValueParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.x(parcel);
        int value = 0;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.p(parcel);
            if (SafeParcelReader.k(header) != 2) {
                SafeParcelReader.w(parcel, header);
            }
            else {
                // A repeated id 2 overwrites the earlier value, so the last occurrence is kept.
                value = SafeParcelReader.r(parcel, header);
            }
        }
        SafeParcelReader.j(parcel, end);
        // The object is constructed only after the end check passes, never from a partly read
        // parcel.
        return new ValueParcelable(value);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new ValueParcelable[size];
    }
}
