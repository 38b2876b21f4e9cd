/*
 * An immutable failure record of two ints, a message and a timestamp, carried through a Parcel as
 * a safe-parcel object; writeToParcel writes it and AdFailureParcelCreator rebuilds it.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class AdFailureParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdFailureParcel> CREATOR = new AdFailureParcelCreator();

    public final int type;

    public final int subtype;

    public final String message;

    public final long timestamp;

    public AdFailureParcel(int type, int subtype, String message, long timestamp) {
        this.type = type;
        this.subtype = subtype;
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields sit between the begin and finish header calls under ids 1 to 4, and those ids
        // must stay equal to the cases in AdFailureParcelCreator.createFromParcel or fields are
        // lost on read.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.type);
        SafeParcelWriter.writeInt(parcel, 2, this.subtype);
        SafeParcelWriter.writeString(parcel, 3, this.message, false);
        SafeParcelWriter.writeLong(parcel, 4, this.timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
