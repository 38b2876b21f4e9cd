/*
 * Declares the calls an ad loader answers: loading with or without an options int, plus readiness,
 * response info and adapter class name queries.
 */
package ads.client;

import android.os.IInterface;

public interface AdLoaderInterface extends IInterface {
    boolean isReady();

    String getResponseInfo();

    void loadAd(AdRequest adRequest);

    void loadAdWithOptions(AdRequest adRequest, int options);

    String getMediationAdapterClassName();
}
