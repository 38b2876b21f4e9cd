/*
 * Receiving side of the mobile ads settings interface. F dispatches each transaction code to the
 * matching MobileAdsSettingManager method, which a subclass implements. It reads the arguments
 * from the data parcel in sequence before the call and always writes the no-exception header to
 * the reply. The getter codes 7, 8, 9 and 13 then write their result after that header. Listener
 * binders become local objects or wrappers before being passed on.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.b_2;
import com.google.android.gms.internal.ads.c_2;
import com.google.android.gms.internal.ads.e3_2;
import com.google.android.gms.internal.ads.f3_2;
import com.google.android.gms.internal.ads.p2_2;
import com.google.android.gms.internal.ads.q2_2;

import java.util.List;

public abstract class MobileAdsSettingManagerStub extends b_2 implements MobileAdsSettingManager {

    public MobileAdsSettingManagerStub() {
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    protected final boolean F(int code, Parcel data, Parcel reply, int flags) {
        // Declared outside the switch because only code 16 assigns it, on both of its branches.
        AdInspectorClosedListener closedListener;
        switch (code) {
            case 1:
                initialize();
                reply.writeNoException();
                return true;
            case 2:
                // Each setter reads its single argument before calling the subclass, so the data
                // parcel is fully consumed first.
                float volume = data.readFloat();
                c_2.g(data);
                setAppVolume(volume);
                reply.writeNoException();
                return true;
            case 3:
                String appId = data.readString();
                c_2.g(data);
                setAppId(appId);
                reply.writeNoException();
                return true;
            case 4:
                // Booleans are read through c_2.a instead of a plain Parcel method; code 17 reads
                // its flag the same way.
                boolean muted = c_2.a(data);
                c_2.g(data);
                setAppMuted(muted);
                reply.writeNoException();
                return true;
            case 5:
                // Code 5 reads the context binder before the ad unit id string.
                e5.a_2 debugContext = e5.a_2.a_3.R(data.readStrongBinder());
                String adUnitId = data.readString();
                c_2.g(data);
                openDebugMenu(debugContext, adUnitId);
                reply.writeNoException();
                return true;
            case 6:
                // Unlike code 5, the string comes before the binder here; the reads must stay in
                // this order because the parcel is consumed sequentially.
                String plugin = data.readString();
                e5.a_2 pluginWrapper = e5.a_2.a_3.R(data.readStrongBinder());
                c_2.g(data);
                setPlugin(plugin, pluginWrapper);
                reply.writeNoException();
                return true;
            case 7:
                // The volume is written as a float after the no-exception header.
                float currentVolume = getVolume();
                reply.writeNoException();
                reply.writeFloat(currentVolume);
                return true;
            case 8:
                // The boolean goes out as an int, 1 for muted and 0 otherwise.
                int mutedFlag = isAppMuted() ? 1 : 0;
                reply.writeNoException();
                // read but not used
                int ignored = c_2.b;
                reply.writeInt(mutedFlag);
                return true;
            case 9:
                String version = getVersionString();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            case 10:
                String newVersion = data.readString();
                c_2.g(data);
                setVersionString(newVersion);
                reply.writeNoException();
                return true;
            case 11:
                f3_2 adListener = e3_2.R(data.readStrongBinder());
                c_2.g(data);
                setOnAdListener(adListener);
                reply.writeNoException();
                return true;
            case 12:
                q2_2 adapterInitListener = p2_2.R(data.readStrongBinder());
                c_2.g(data);
                setAdapterInitListener(adapterInitListener);
                reply.writeNoException();
                return true;
            case 13:
                List adapterStatuses = getAdapterStatuses();
                reply.writeNoException();
                // The list is written with writeTypedList, which also records the element count so
                // the reader can rebuild it.
                reply.writeTypedList(adapterStatuses);
                return true;
            case 14:
                // The size is rebuilt through c_2.b using SizeParcel.CREATOR, which reads fields 1
                // and 2 as width and height.
                SizeParcel sizeParcel = (SizeParcel) c_2.b(data, SizeParcel.CREATOR);
                c_2.g(data);
                setAdSize(sizeParcel);
                reply.writeNoException();
                return true;
            case 15:
                openAdInspector();
                reply.writeNoException();
                return true;
            case 16:
                IBinder listenerBinder = data.readStrongBinder();
                // A null binder passes null to the setter; otherwise an object registered locally
                // under the IOnAdInspectorClosedListener descriptor is used directly, and any
                // other binder is wrapped in AdInspectorClosedListenerStub.
                if (listenerBinder == null) {
                    closedListener = null;
                } else {
                    IInterface listenerInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    closedListener = listenerInterface instanceof AdInspectorClosedListener ? (AdInspectorClosedListener) listenerInterface : new AdInspectorClosedListenerStub(listenerBinder);
                }
                c_2.g(data);
                setAdInspectorClosedListener(closedListener);
                reply.writeNoException();
                return true;
            case 17:
                boolean testMode = c_2.a(data);
                c_2.g(data);
                setTestMode(testMode);
                reply.writeNoException();
                return true;
            case 18:
                String serviceUrl = data.readString();
                c_2.g(data);
                setAdServiceUrl(serviceUrl);
                reply.writeNoException();
                return true;
            case 19:
                disableMobileAds();
                reply.writeNoException();
                return true;
        }
        // Codes outside 1 to 19 return false without writing to the reply, marking them as not
        // handled here.
        return false;
    }
}
