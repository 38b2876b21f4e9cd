/*
 * Parcelable width and height pair. writeToParcel writes them as fields 1 and 2 between b_2.a and
 * b_2.b, and SizeParcelCreator reads those same ids back. The second constructor takes both values
 * from a g4.s_2 through c() and d().
 */
package ads.client;

import a5.b_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class SizeParcel extends a5.a_2 {
    public static final Parcelable.Creator<SizeParcel> CREATOR = new SizeParcelCreator();
    public final int width;
    public final int height;

    public SizeParcel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned by b_2.a is handed back to b_2.b once both fields are written.
        int x = b_2.a(parcel);
        b_2.j(parcel, 1, width);
        b_2.j(parcel, 2, height);
        b_2.b(parcel, x);
    }

    public SizeParcel(g4.s_2 size) {
        width = size.c();
        height = size.d();
    }
}
