/*
 * Exposes two queries, one for the lite SDK version and one for an adapter creator object.
 */
package ads.client;

import android.os.IInterface;

public interface LiteSdkInfoInterface extends IInterface {
    LiteSdkVersion getLiteSdkVersion();

    com.google.android.gms.internal.ads.f3_2 getAdapterCreator();

}
