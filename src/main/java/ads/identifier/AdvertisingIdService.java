/*
 * Declares the two remote calls that AdvertisingIdProxy carries out as Binder transactions.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {

    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled(boolean check) throws RemoteException;
}
