/*
 * Binder interface with one remote call that returns the mute reason text.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface MuteThisAdReason extends IInterface {
    String getMuteReasonText() throws RemoteException;
}
