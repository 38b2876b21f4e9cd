/*
 * Parcelable holding a single int, written as safe-parcel field 2 and rebuilt by SingleIntCreator,
 * which looks for that id and no other.
 */
package ads.client;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class SingleIntParcelable extends AbstractSafeParcelable {
    public final int value;

    public static final Parcelable.Creator<SingleIntParcelable> CREATOR = new SingleIntCreator();

    public SingleIntParcelable(final int value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, int flags) {
        final int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 2 must match the id SingleIntCreator checks; changing only one side makes the
        // value read back as 0.
        SafeParcelWriter.writeInt(parcel, 2, this.value);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
