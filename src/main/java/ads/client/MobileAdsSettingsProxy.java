package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import dynamic.ObjectWrapper;

import java.util.List;

/**
 * Client proxy for IMobileAdsSettingManager; each method writes its arguments and sends a fixed
 * transaction code.
 */
public final class MobileAdsSettingsProxy extends com.google.android.gms.internal.ads.a_2 implements MobileAdsSettingManager {
    MobileAdsSettingsProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final void setAdServiceUrl(final String s) {
        // F() starts a parcel with the interface token; the field order after it must match the
        // server.
        final Parcel data = this.F();
        data.writeString(s);
        this.U(18, data);
    }

    @Override
    public final void setAdSize(final SizeParcel sizeInfo) {
        final Parcel data = this.F();
        com.google.android.gms.internal.ads.c_2.c(data, sizeInfo);
        this.U(14, data);
    }

    @Override
    public final void initialize() {
        // Calls with no result use U; calls that return data use R and read the reply.
        this.U(1, this.F());
    }

    @Override
    public final List getAdapterStatuses() {
        final Parcel reply = this.R(13, this.F());
        final List<com.google.android.gms.internal.ads.j2_2> typedArrayList = reply.createTypedArrayList(com.google.android.gms.internal.ads.j2_2.CREATOR);
        // The reply is recycled only after the list has been read from it.
        reply.recycle();
        return typedArrayList;
    }

    @Override
    public final void setOnAdListener(final com.google.android.gms.internal.ads.f3_2 adapterCreator) {
        final Parcel data = this.F();
        com.google.android.gms.internal.ads.c_2.e(data, adapterCreator);
        this.U(11, data);
    }

    @Override
    public final void setAdapterInitListener(final com.google.android.gms.internal.ads.q2_2 listener) {
        final Parcel data = this.F();
        com.google.android.gms.internal.ads.c_2.e(data, listener);
        this.U(12, data);
    }

    @Override
    public final void setPlugin(final String s, final ObjectWrapper objectWrapper) {
        final Parcel data = this.F();
        // The string argument is not sent; null is always written
        data.writeString(null);
        com.google.android.gms.internal.ads.c_2.e(data, objectWrapper);
        this.U(6, data);
    }

    @Override
    public final void disableMobileAds() {
        this.U(19, this.F());
    }
}
