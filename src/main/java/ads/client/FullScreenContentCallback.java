/*
 * Binder interface for full-screen ad events: click, dismiss, show failure, impression and shown.
 */
package ads.client;

import android.os.IInterface;

public interface FullScreenContentCallback extends IInterface {
    void onAdClicked();

    void onAdDismissed();

    void onAdFailedToShow(AdErrorParcel adErrorParcel);

    void onAdImpression();

    void onAdShown();
}
