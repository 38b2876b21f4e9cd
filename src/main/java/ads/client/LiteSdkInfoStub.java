/*
 * Handles the ILiteSdkInfo descriptor in both directions. asInterface turns a binder into a
 * LiteSdkInfoInterface, and F answers incoming calls. Code 1 writes the version and code 2 writes
 * the adapter creator, each after the no-exception marker. Any other code returns false.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.b_2;

public abstract class LiteSdkInfoStub extends b_2 implements LiteSdkInfoInterface {
    public LiteSdkInfoStub() {
        super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    /**
     * A null binder yields null. If the binder's local interface already implements the type, it
     * is returned as is. Otherwise calls go through a new LiteSdkInfoProxy.
     */
    public static LiteSdkInfoInterface asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        if (queryLocalInterface instanceof LiteSdkInfoInterface) {
            return (LiteSdkInfoInterface)queryLocalInterface;
        }
        return new LiteSdkInfoProxy(binder);
    }

    @Override
    protected final boolean F(final int code, final Parcel data, final Parcel reply, final int flags) {
        LiteSdkVersion liteSdkVersion = null;
        switch (code) {
            default: {
                return false;
            }
            case 2: {
                final com.google.android.gms.internal.ads.f3_2 adapterCreator = this.getAdapterCreator();
                reply.writeNoException();
                com.google.android.gms.internal.ads.c_2.e(reply, adapterCreator);
                break;
            }
            case 1: {
                liteSdkVersion = this.getLiteSdkVersion();
                reply.writeNoException();
                com.google.android.gms.internal.ads.c_2.d(reply, liteSdkVersion);
                break;
            }
        }
        return true;
    }
}
