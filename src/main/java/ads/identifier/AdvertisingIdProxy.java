/*
 * Concrete proxy for the advertising-ID service. Each method builds a request parcel through the
 * base class, sends it under a fixed transaction code (1 for the ID, 2 for the tracking flag) and
 * reads one value from the reply. It then recycles the reply itself, because transactAndRead hands
 * the reply back open.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends AbstractBinderProxy implements AdvertisingIdService {

    AdvertisingIdProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException
    {
        Parcel data = createRequestParcel();
        Parcel reply = transactAndRead(1, data);
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean truncatedId) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelUtils.writeBoolean(data, truncatedId);
        Parcel reply = transactAndRead(2, data);
        boolean adTrackingLimited = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return adTrackingLimited;
    }
}
