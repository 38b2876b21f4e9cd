/*
 * Parcelable holding a single int stored as safe-parcel field 2, paired with ValueParcelCreator
 * for reading it back.
 */
package ads.client;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class ValueParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ValueParcelable> CREATOR = new ValueParcelCreator();
    public final int value;

    public ValueParcelable(final int value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, int flags) {
        final int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The id written here must stay 2, the id ValueParcelCreator checks; any other id would
        // make value read back as 0.
        SafeParcelWriter.writeInt(parcel, 2, this.value);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
