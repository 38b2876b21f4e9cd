/*
 * Client side of the IMobileAdsSettingManager binder interface. Each method takes a fresh data
 * parcel from F, writes its arguments in a fixed order and pairs the parcel with its own
 * transaction code. Methods without a result hand the parcel to U. getVolume, isAppMuted,
 * getVersionString and getAdapterStatuses hand it to R instead, then read the returned reply and
 * recycle it. The codes and argument order must match the receiving stub.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class MobileAdsSettingsProxy extends com.google.android.gms.internal.ads.a_2 implements MobileAdsSettingManager {
    MobileAdsSettingsProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final void setAdServiceUrl(final String url) {
        final Parcel data = this.F();
        data.writeString(url);
        // Codes are not numbered in declaration order, so each method keeps its own number, here
        // 18, tied to its counterpart on the other side.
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
        // Code 1 carries an empty data parcel, because initialize has no arguments.
        this.U(1, this.F());
    }

    @Override
    public final List getAdapterStatuses() {
        final Parcel reply = this.R(13, this.F());
        // Parcel.createTypedArrayList returns null when the reply holds a negative length, so
        // callers can receive null instead of an empty list.
        final List<com.google.android.gms.internal.ads.j2_2> typedArrayList = reply.createTypedArrayList(com.google.android.gms.internal.ads.j2_2.CREATOR);
        // The list is read completely before the reply is recycled; reading after recycle would
        // use a released parcel.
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
    public final void setPlugin(final String plugin, final e5.a_2 objectWrapper) {
        final Parcel data = this.F();
        // The plugin name travels before the wrapper, as the stub reads them.
        data.writeString(plugin);
        com.google.android.gms.internal.ads.c_2.e(data, objectWrapper);
        this.U(6, data);
    }

    @Override
    public final void disableMobileAds() {
        // Code 19 carries no arguments.
        this.U(19, this.F());
    }

    @Override
    public final void setAppVolume(final float volume) {
        final Parcel data = this.F();
        data.writeFloat(volume);
        this.U(2, data);
    }

    @Override
    public final void setAppId(final String appId) {
        final Parcel data = this.F();
        data.writeString(appId);
        this.U(3, data);
    }

    @Override
    public final void setAppMuted(final boolean mute) {
        final Parcel data = this.F();
        // Booleans go over the wire as an int, 1 for true and 0 for false.
        data.writeInt(mute ? 1 : 0);
        this.U(4, data);
    }

    @Override
    public final void openDebugMenu(final e5.a_2 context, final String adUnitId) {
        final Parcel data = this.F();
        // The context wrapper goes before the ad unit id, as the stub reads them.
        com.google.android.gms.internal.ads.c_2.e(data, context);
        data.writeString(adUnitId);
        this.U(5, data);
    }

    @Override
    public final float getVolume() {
        final Parcel reply = this.R(7, this.F());
        // The float is taken out before recycle for the same reason as the list above.
        final float volume = reply.readFloat();
        reply.recycle();
        return volume;
    }

    @Override
    public final boolean isAppMuted() {
        final Parcel reply = this.R(8, this.F());
        // Any nonzero int counts as muted, which mirrors the 1-or-0 encoding that setAppMuted
        // writes.
        final boolean muted = reply.readInt() != 0;
        reply.recycle();
        return muted;
    }

    @Override
    public final String getVersionString() {
        final Parcel reply = this.R(9, this.F());
        // The reply may carry a null string, and readString then returns null.
        final String version = reply.readString();
        reply.recycle();
        return version;
    }

    @Override
    public final void setVersionString(final String version) {
        final Parcel data = this.F();
        data.writeString(version);
        this.U(10, data);
    }

    @Override
    public final void openAdInspector() {
        // Code 15 carries no arguments, like initialize and disableMobileAds.
        this.U(15, this.F());
    }

    @Override
    public final void setAdInspectorClosedListener(final AdInspectorClosedListener adInspectorClosedListener) {
        final Parcel data = this.F();
        com.google.android.gms.internal.ads.c_2.e(data, adInspectorClosedListener);
        this.U(16, data);
    }

    @Override
    public final void setTestMode(final boolean testMode) {
        final Parcel data = this.F();
        data.writeInt(testMode ? 1 : 0);
        this.U(17, data);
    }
}
