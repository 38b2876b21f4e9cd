/*
 * Reads the mute reason text from a MuteThisAdReason once, at construction, and returns that
 * stored text from toString.
 */
package ads.client;

import android.os.RemoteException;

import util.AdLog;

public final class MuteReasonHolder {
    private final MuteThisAdReason reasonProvider;
    private final String reasonText;

    public MuteReasonHolder(MuteThisAdReason provider) {
        String str;
        this.reasonProvider = provider;
        // A RemoteException is logged and leaves the text null, so toString then returns null.
        try {
            str = provider.getMuteReasonText();
        } catch (RemoteException e) {
            AdLog.log("", e);
            str = null;
        }
        this.reasonText = str;
    }

    @Override
    public final String toString() {
        return this.reasonText;
    }
}
