/*
 * Rebuilds an AdSettingsParcel from a Parcel by reading tagged fields with ids 2 to 16 into locals
 * and passing them to the constructor in id order. Field 8 is itself an array of AdSettingsParcel
 * read with the same CREATOR, so settings can nest.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdSettingsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new AdSettingsParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.x(parcel);
        // Every local starts at null, 0 or false, which is the value the constructor gets for any
        // id absent from the parcel; a parcel holding only id 2 yields that string with all other
        // arguments at their defaults.
        AdSettingsParcel[] settingsArray = null;
        int i = 0;
        int i2 = 0;
        boolean l = false;
        int i3 = 0;
        int i4 = 0;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        boolean z4 = false;
        boolean z5 = false;
        boolean z6 = false;
        boolean z7 = false;
        boolean z8 = false;
        String str = null;
        // Cases are picked per field rather than by position, so a repeated id keeps the last
        // value read.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.p(parcel);
            switch (SafeParcelReader.k(header)) {
                case 2:
                    str = SafeParcelReader.f(parcel, header);
                    break;
                case 3:
                    i = SafeParcelReader.r(parcel, header);
                    break;
                case 4:
                    i2 = SafeParcelReader.r(parcel, header);
                    break;
                case 5:
                    l = SafeParcelReader.l(parcel, header);
                    break;
                case 6:
                    i3 = SafeParcelReader.r(parcel, header);
                    break;
                case 7:
                    i4 = SafeParcelReader.r(parcel, header);
                    break;
                case 8:
                    settingsArray = (AdSettingsParcel[]) SafeParcelReader.h(parcel, header, AdSettingsParcel.CREATOR);
                    break;
                case 9:
                    z = SafeParcelReader.l(parcel, header);
                    break;
                case 10:
                    z2 = SafeParcelReader.l(parcel, header);
                    break;
                case 11:
                    z3 = SafeParcelReader.l(parcel, header);
                    break;
                case 12:
                    z4 = SafeParcelReader.l(parcel, header);
                    break;
                case 13:
                    z5 = SafeParcelReader.l(parcel, header);
                    break;
                case 14:
                    z6 = SafeParcelReader.l(parcel, header);
                    break;
                case 15:
                    z7 = SafeParcelReader.l(parcel, header);
                    break;
                case 16:
                    z8 = SafeParcelReader.l(parcel, header);
                    break;
                // There is no case 1, so a field with id 1 lands here together with any id above
                // 16.
                default:
                    SafeParcelReader.w(parcel, header);
                    break;
            }
        }
        SafeParcelReader.j(parcel, end);
        // Argument order must match the AdSettingsParcel constructor exactly, since many
        // neighbouring parameters share a type and a swap would still compile.
        return new AdSettingsParcel(str, i, i2, l, i3, i4, settingsArray, z, z2, z3, z4, z5, z6, z7, z8);
    }
}
