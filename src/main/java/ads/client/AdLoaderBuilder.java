/*
 * Declares the ad loader builder operations carried over Binder. The setters record the request,
 * listeners and option objects, and build returns the loader. AdLoaderBuilderStub maps each method
 * to a transaction code and calls it when a matching transaction arrives.
 */
package ads.client;

import android.os.IInterface;

import com.google.android.gms.internal.ads.k1_2;
import com.google.android.gms.internal.ads.n1;
import com.google.android.gms.internal.ads.q1_2;
import com.google.android.gms.internal.ads.r0_2;
import com.google.android.gms.internal.ads.t1_2;
import com.google.android.gms.internal.ads.v2_2;
import com.google.android.gms.internal.ads.w1_2;
import com.google.android.gms.internal.ads.z1_2;
import com.google.android.gms.internal.ads.z2_2;

import i4.f_2;

public interface AdLoaderBuilder extends IInterface {
    void setAdRequest(r0_2 request);

    /**
     * Transaction code 1; the only method here whose result the stub writes into the reply.
     */
    AdLoaderInterface build();

    void setAdListener(AdLoaderListener adListener);

    void setOnVideoListener(k1_2 onVideoListener);

    void setOnAdMetadataListener(n1 onAdMetadataListener);

    /**
     * The stub reads the string first, then the two listener binders, and passes them on in that
     * order.
     */
    void setNativeAdListeners(String clickHandler, t1_2 pass, q1_2 fail);

    void setCorrelationIdProvider(AdInstanceProvider provider);

    void setAdRequestOptions(w1_2 options, AdSettingsParcel settings);

    void setNativeAdOptions(f_2 options);

    void setCustomTemplateListener(z1_2 listener);

    void setPublisherAdViewOptions(v2_2 options);

    void setAdManagerListener(z2_2 listener);

    void setAdManagerOptions(i4.a_2 options);
}
