/*
 * Asks a remote ILiteSdkInfo for two things, a LiteSdkVersion parcel and an adapter creator
 * interface, each through one call whose reply is read once and then recycled.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.a_2;

/**
 * Binder proxy under the ILiteSdkInfo descriptor; codes must match LiteSdkInfoStub.
 */
public final class LiteSdkInfoProxy extends a_2 implements LiteSdkInfoInterface {
    LiteSdkInfoProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    @Override
    public final LiteSdkVersion getLiteSdkVersion() {
        // Code 1 answers with the version; code 2 in getAdapterCreator answers with a binder that
        // e3_2.R turns into the returned f3_2.
        Parcel reply = R(1, F());
        LiteSdkVersion liteSdkVersion = (LiteSdkVersion) com.google.android.gms.internal.ads.c_2.b(reply, LiteSdkVersion.CREATOR);
        reply.recycle();
        return liteSdkVersion;
    }

    @Override
    public final com.google.android.gms.internal.ads.f3_2 getAdapterCreator() {
        Parcel reply = R(2, F());
        // The stub writes the adapter creator as a binder interface.
        com.google.android.gms.internal.ads.f3_2 adapterCreator = com.google.android.gms.internal.ads.e3_2.R(reply.readStrongBinder());
        reply.recycle();
        return adapterCreator;
    }
}
