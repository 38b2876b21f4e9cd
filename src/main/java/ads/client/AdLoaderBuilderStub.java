/*
 * Receiving side of the ad loader builder interface. F gets each incoming transaction by code and
 * reads its arguments from the data parcel in sequence. It then calls the matching AdLoaderBuilder
 * method, which a subclass implements, and writes a no-exception header to the reply. Listener
 * binders become local objects or proxies before the call. Parcelable arguments are passed to
 * c_2.b together with their type's CREATOR. The descriptor given to the superclass names the
 * interface this object answers for.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.b_2;
import com.google.android.gms.internal.ads.c_2;
import com.google.android.gms.internal.ads.j1_2;
import com.google.android.gms.internal.ads.k1_2;
import com.google.android.gms.internal.ads.m1_2;
import com.google.android.gms.internal.ads.n1;
import com.google.android.gms.internal.ads.p1_2;
import com.google.android.gms.internal.ads.q1_2;
import com.google.android.gms.internal.ads.r0_2;
import com.google.android.gms.internal.ads.s1_2;
import com.google.android.gms.internal.ads.t1_2;
import com.google.android.gms.internal.ads.v1_2;
import com.google.android.gms.internal.ads.v2_2;
import com.google.android.gms.internal.ads.w1_2;
import com.google.android.gms.internal.ads.y1_2;
import com.google.android.gms.internal.ads.y2_2;
import com.google.android.gms.internal.ads.z1_2;
import com.google.android.gms.internal.ads.z2_2;

import i4.f_2;

public abstract class AdLoaderBuilderStub extends b_2 implements AdLoaderBuilder {

    public AdLoaderBuilderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    @Override
    protected final boolean F(int code, Parcel data, Parcel reply, int flags) {
        // Both start null so that a null binder for code 2 or 7 reaches its setter as null rather
        // than as a wrapper.
        AdInstanceProvider provider = null;
        AdLoaderListener listener = null;
        switch (code) {
            case 1:
                // The loader is written after the no-exception header, the order in which a caller
                // reads them.
                AdLoaderInterface loader = build();
                reply.writeNoException();
                c_2.e(reply, loader);
                return true;
            case 2:
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder != null) {
                    // An object registered under this descriptor in the same process is used
                    // directly; otherwise, for example when the caller is in another process, the
                    // binder is wrapped in AdLoaderListenerProxy.
                    IInterface listenerInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
                    listener = listenerInterface instanceof AdLoaderListener ? (AdLoaderListener) listenerInterface : new AdLoaderListenerProxy(listenerBinder);
                }
                c_2.g(data);
                setAdListener(listener);
                reply.writeNoException();
                return true;
            case 3:
                // The binder read here goes to j1_2.R, which returns the k1_2 handed to the
                // setter; codes 4, 10 and 14 follow the same pattern with their own helpers.
                k1_2 videoListener = j1_2.R(data.readStrongBinder());
                c_2.g(data);
                setOnVideoListener(videoListener);
                reply.writeNoException();
                return true;
            case 4:
                n1 metadataListener = m1_2.R(data.readStrongBinder());
                c_2.g(data);
                setOnAdMetadataListener(metadataListener);
                reply.writeNoException();
                return true;
            case 5:
                // Three reads in sequence: the click handler string, then two binders. The first
                // binder goes to s1_2.R and the second to p1_2.R, so swapping the reads would mix
                // up the listeners.
                String clickHandler = data.readString();
                t1_2 nativeListener = s1_2.R(data.readStrongBinder());
                q1_2 nativeAdListener = p1_2.R(data.readStrongBinder());
                c_2.g(data);
                setNativeAdListeners(clickHandler, nativeListener, nativeAdListener);
                reply.writeNoException();
                return true;
            case 6:
                // The request is rebuilt from the parcel through c_2.b using r0_2.CREATOR.
                r0_2 request = (r0_2) c_2.b(data, r0_2.CREATOR);
                c_2.g(data);
                setAdRequest(request);
                reply.writeNoException();
                return true;
            case 7:
                IBinder providerBinder = data.readStrongBinder();
                if (providerBinder != null) {
                    IInterface providerInterface = providerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    // AdInstanceProvider serves both as the type tested for a local object and as
                    // the wrapper built around a remote binder.
                    provider = providerInterface instanceof AdInstanceProvider ? (AdInstanceProvider) providerInterface : new AdInstanceProvider(providerBinder);
                }
                c_2.g(data);
                setCorrelationIdProvider(provider);
                reply.writeNoException();
                return true;
            case 8:
                w1_2 requestOptions = v1_2.R(data.readStrongBinder());
                // The settings are read only after the listener binder; because the parcel is
                // consumed in order, reversing these reads would misparse both values.
                AdSettingsParcel settings = (AdSettingsParcel) c_2.b(data, AdSettingsParcel.CREATOR);
                c_2.g(data);
                setAdRequestOptions(requestOptions, settings);
                reply.writeNoException();
                return true;
            case 9:
                f_2 nativeOptions = (f_2) c_2.b(data, f_2.CREATOR);
                c_2.g(data);
                setNativeAdOptions(nativeOptions);
                reply.writeNoException();
                return true;
            case 10:
                z1_2 templateListener = y1_2.R(data.readStrongBinder());
                c_2.g(data);
                setCustomTemplateListener(templateListener);
                reply.writeNoException();
                return true;
            // No case exists for codes 11 and 12, so they reach the final return false like any
            // other unlisted code.
            case 13:
                v2_2 viewOptions = (v2_2) c_2.b(data, v2_2.CREATOR);
                c_2.g(data);
                setPublisherAdViewOptions(viewOptions);
                reply.writeNoException();
                return true;
            case 14:
                z2_2 managerListener = y2_2.R(data.readStrongBinder());
                c_2.g(data);
                setAdManagerListener(managerListener);
                reply.writeNoException();
                return true;
            case 15:
                i4.a_2 managerOptions = (i4.a_2) c_2.b(data, i4.a_2.CREATOR);
                c_2.g(data);
                setAdManagerOptions(managerOptions);
                reply.writeNoException();
                return true;
        }
        // Unlisted codes return false without writing anything to the reply, which reports them as
        // not handled here.
        return false;
    }
}
