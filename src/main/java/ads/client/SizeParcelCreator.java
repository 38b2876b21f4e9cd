/*
 * Rebuilds a SizeParcel by reading fields until the end position returned by SafeParcelReader.x.
 * Id 1 sets width, id 2 sets height, and any other id is passed to SafeParcelReader.w. A field
 * that does not appear leaves its value at 0, so an empty body gives a 0 by 0 size.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SizeParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new SizeParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int x = SafeParcelReader.x(parcel);
        int width = 0;
        int height = 0;
        while (parcel.dataPosition() < x) {
            int p = SafeParcelReader.p(parcel);
            // The id is taken out of the field header p; the header itself goes to the read calls.
            int k = SafeParcelReader.k(p);
            if (k != 1) {
                if (k != 2) {
                    SafeParcelReader.w(parcel, p);
                } else {
                    height = SafeParcelReader.r(parcel, p);
                }
            } else {
                width = SafeParcelReader.r(parcel, p);
            }
        }
        // Called with the end position after the loop, once every field has been consumed.
        SafeParcelReader.j(parcel, x);
        return new SizeParcel(width, height);
    }
}
