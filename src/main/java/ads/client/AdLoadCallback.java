/*
 * Binder interface with one success and one failure callback for ad loading.
 */
package ads.client;

import android.os.IInterface;

public interface AdLoadCallback extends IInterface {
    void onAdLoaded();

    void onAdFailedToLoad(AdErrorParcel adErrorParcel);
}
