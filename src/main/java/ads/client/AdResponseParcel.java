/*
 * Carries an ad response through a Parcel as a safe-parcel object with unit id, timestamp,
 * optional error, extras bundle and four string fields; AdDataCreator is the creator for reading
 * it back.
 */
package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class AdResponseParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdResponseParcel> CREATOR = new AdDataCreator();

    public final String adUnitId;

    /**
     * Unlike the other fields, timestamp and error are not final and can be changed after
     * construction, before writeToParcel writes them.
     */
    public long timestamp;

    public AdErrorParcel error;

    public final Bundle extras;

    public final String requestId;

    public final String adSlot;

    public final String baseUrl;

    public final String sourceId;

    public AdResponseParcel(String adUnitId, long timestamp, AdErrorParcel error, Bundle extras, String requestId, String adSlot, String baseUrl, String sourceId) {
        this.adUnitId = adUnitId;
        this.timestamp = timestamp;
        this.error = error;
        this.extras = extras;
        this.requestId = requestId;
        this.adSlot = adSlot;
        this.baseUrl = baseUrl;
        this.sourceId = sourceId;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Ids 1 to 8 follow the constructor order, and the flags value i is handed on to the
        // nested error parcel.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.adUnitId, false);
        SafeParcelWriter.writeLong(parcel, 2, this.timestamp);
        SafeParcelWriter.writeParcelable(parcel, 3, this.error, i, false);
        SafeParcelWriter.writeBundle(parcel, 4, this.extras, false);
        SafeParcelWriter.writeString(parcel, 5, this.requestId, false);
        SafeParcelWriter.writeString(parcel, 6, this.adSlot, false);
        SafeParcelWriter.writeString(parcel, 7, this.baseUrl, false);
        SafeParcelWriter.writeString(parcel, 8, this.sourceId, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
