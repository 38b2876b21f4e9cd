/*
 * Runnable posted by UnavailableAdLoader.failLoad that reports a load failure with the value 1 to
 * the listener stored in the owning AdLoaderBinder.
 */
package ads.client;

import android.os.RemoteException;

import util.AdLog;

import java.util.Objects;

final class FailedToLoadNotifier implements Runnable {

    final UnavailableAdLoader owner;

    FailedToLoadNotifier(UnavailableAdLoader owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void run() {
        AdLoaderBinder adLoaderBinder = this.owner.owner;
        // The listener is read when run executes, not when the runnable is posted, and nothing is
        // sent if it is null.
        if (adLoaderBinder.getCallback() != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                adLoaderBinder.getCallback().onAdFailedToLoad(1);
            } catch (RemoteException e) {
                AdLog.warning("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
