/*
 * Immutable bundle of three ad options built from AdRequestOptions or from three flags. It is
 * written as a safe parcel with field ids 2 to 4, and CREATOR rebuilds it.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.AdRequestOptions;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class AdOptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdOptionsParcel> CREATOR = new AdOptionsParcelCreator();
    public final boolean clickToExpand;
    public final boolean customControlsRequested;
    public final boolean startMuted;

    public AdOptionsParcel(AdRequestOptions options) {
        // Arguments go in the order startMuted, customControlsRequested, clickToExpand, to match
        // the three-flag constructor below.
        this(options.getStartMuted(), options.getCustomControlsRequested(), options.getClickToExpandRequested());
    }

    public AdOptionsParcel(boolean startMuted, boolean customControlsRequested, boolean clickToExpand) {
        this.customControlsRequested = customControlsRequested;
        this.startMuted = startMuted;
        this.clickToExpand = clickToExpand;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader needs this start position to record the object's length. The field
        // ids 2, 3 and 4 must stay in step with the creator that reads them.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 2, this.startMuted);
        SafeParcelWriter.writeBoolean(parcel, 3, this.customControlsRequested);
        SafeParcelWriter.writeBoolean(parcel, 4, this.clickToExpand);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
