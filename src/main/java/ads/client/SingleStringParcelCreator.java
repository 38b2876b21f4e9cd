/*
 * Parcelable creator that rebuilds a SingleStringParcel from a safe-parcel stream and allocates
 * typed arrays for it.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SingleStringParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Stays null when field 15 is absent, so the result then carries a null string.
    String str = null;

    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Reads headers until the position reaches the end offset from the object header; if field 15
    // appears twice, the last value wins.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Only field 15 is read; every other field is skipped.
      switch (SafeParcelReader.getFieldId(header)) {
        case 15:
          str = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Confirms that reading stopped exactly at the object's end offset before the result is built.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SingleStringParcel(str);
  }

  @Override
  public final Object[] newArray(int i) {
    return new SingleStringParcel[i];
  }
}
