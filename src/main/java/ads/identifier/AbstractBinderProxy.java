/*
 * Base for client-side Binder proxies: a subclass builds a request with createRequestParcel,
 * writes its arguments, then passes it to transactAndRead, which sends it over the held IBinder
 * and returns the reply for the subclass to read and recycle. The request parcel is recycled by
 * transactAndRead in its finally block on every path, so a caller must not touch it after the
 * call.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractBinderProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AbstractBinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return  this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    protected final Parcel transactAndRead(int action, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            asBinder().transact(action, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
