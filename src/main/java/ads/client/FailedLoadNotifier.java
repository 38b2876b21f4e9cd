/*
 * Runnable that reports a load failure with the value 1 to the callback held by a NoOpAdManager,
 * if one is set.
 */
package ads.client;

import android.os.RemoteException;

import util.AdLog;

import java.util.Objects;

final class FailedLoadNotifier implements Runnable {
    final NoOpAdManager owner;

    FailedLoadNotifier(NoOpAdManager owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void run() {
        NoOpAdManager noOpAdManager = this.owner;
        if (noOpAdManager.getCallback() != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                noOpAdManager.getCallback().onAdFailedToLoad(1);
            } catch (RemoteException e) {
                // A RemoteException from the callback is logged as a warning rather than
                // propagated out of run.
                AdLog.warning("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
