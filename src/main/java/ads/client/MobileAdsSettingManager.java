/*
 * Declares the global mobile ads settings carried over Binder: volume and mute, app id, version
 * string, listeners, ad inspector and debug menu, plugins, adapter statuses, service URL and
 * disabling. MobileAdsSettingManagerStub calls each method for its transaction code.
 */
package ads.client;

import android.os.IInterface;

import com.google.android.gms.internal.ads.f3_2;
import com.google.android.gms.internal.ads.q2_2;

import java.util.List;

public interface MobileAdsSettingManager extends IInterface {
    void setAppVolume(float volume);

    void setAppId(String appId);

    void setAppMuted(boolean mute);

    void setVersionString(String version);

    void setAdSize(SizeParcel adSize);

    void setAdInspectorClosedListener(AdInspectorClosedListener adInspectorClosedListener);

    void initialize();

    boolean isAppMuted();

    float getVolume();

    void setOnAdListener(f3_2 listener);

    String getVersionString();

    void setTestMode(boolean testMode);

    void setAdapterInitListener(q2_2 listener);

    void openAdInspector();

    void openDebugMenu(e5.a_2 context, String adUnitId);

    void setPlugin(String plugin, e5.a_2 pluginWrapper);

    /**
     * The stub sends the result with writeTypedList, so each element must be Parcelable.
     */
    List getAdapterStatuses();

    void setAdServiceUrl(String url);

    void disableMobileAds();
}
