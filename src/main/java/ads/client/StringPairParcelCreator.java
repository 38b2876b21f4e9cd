/*
 * Rebuilds a StringPair by reading fields until the end position returned by SafeParcelReader.x.
 * Id 1 becomes the first string, id 2 the second, and any other id is passed to
 * SafeParcelReader.w. A string whose field never appears stays null, and a repeated id keeps the
 * last value read.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringPairParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new StringPair[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int x = SafeParcelReader.x(parcel);
        String first = null;
        String second = null;
        while (parcel.dataPosition() < x) {
            int p = SafeParcelReader.p(parcel);
            // The field id is extracted from header p; the reads below take the whole header.
            int k = SafeParcelReader.k(p);
            if (k != 1) {
                if (k != 2) {
                    SafeParcelReader.w(parcel, p);
                } else {
                    second = SafeParcelReader.f(parcel, p);
                }
            } else {
                first = SafeParcelReader.f(parcel, p);
            }
        }
        // Called once the loop has reached the end position x.
        SafeParcelReader.j(parcel, x);
        return new StringPair(first, second);
    }
}
