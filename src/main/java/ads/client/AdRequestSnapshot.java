/*
 * Captures an AdRequestConfig's settings at construction and exposes them through public getters,
 * and also decides whether the running device counts as a test device. The sets are read-only
 * views, and the bundles and agent list are the config's own objects, so later changes to the
 * config remain visible here. Only getRequestAgents returns a copy.
 */
package ads.client;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.n6_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class AdRequestSnapshot {
    private final String contentUrl;
    private final List requestAgents;
    private final Set keywords;
    private final Bundle networkExtras;
    private final String contentString;
    private final String requestAgent;
    private final int childDirectedTag;
    private final Set testDevices;
    private final Bundle pluginExtras;
    private final Set neighboringUrls;
    private final boolean testMode;
    private final String contentRating;
    private final int timeoutMillis;
    /**
     * Stays zero until setLoadTime is called; the constructor does not set it.
     */
    private long loadTime = 0L;
    /**
     * The constructor overwrites this zero with the config's request time.
     */
    private long requestTime = 0L;

    public AdRequestSnapshot(AdRequestConfig config, n6_2 adRequestMetadata) {
        this.contentUrl = config.getContentUrl();
        this.requestAgents = config.getRequestAgents();
        this.keywords = Collections.unmodifiableSet(config.getKeywords());
        this.networkExtras = config.getNetworkExtras();
        Collections.unmodifiableMap(config.getCustomTargets());
        this.contentString = config.getContentString();
        this.requestAgent = config.getRequestAgent();
        this.childDirectedTag = config.getChildDirectedTag();
        this.testDevices = Collections.unmodifiableSet(config.getTestDevices());
        this.pluginExtras = config.getPluginExtras();
        this.neighboringUrls = Collections.unmodifiableSet(config.getNeighboringUrls());
        this.testMode = config.isTestMode();
        this.contentRating = config.getContentRating();
        this.timeoutMillis = config.getTimeoutMillis();
        this.requestTime = config.getRequestTime();
    }

    public final String getContentUrl() {
        return this.contentUrl;
    }

    public final List getRequestAgents() {
        // A new ArrayList on each call, so callers may modify the result without touching the
        // stored list.
        return new ArrayList(this.requestAgents);
    }

    public final Set getKeywords() {
        return this.keywords;
    }

    public final Bundle getNetworkExtras(Class clazz) {
        // Looked up by class name, the key AdRequestConfig.addNetworkExtras uses; Bundle.getBundle
        // gives null when no extras were added for that class.
        return this.networkExtras.getBundle(clazz.getName());
    }

    public final String getContentString() {
        return this.contentString;
    }

    public final String getRequestAgent() {
        return this.requestAgent;
    }

    /**
     * Gets the device identifier from o4.g_2.c and returns true if either this request's test
     * devices or the global configuration's e() collection contains it.
     */
    public final boolean isTestDevice(Context context) {
        g4.s_2 configuration = MobileAds.getInstance().getConfiguration();
        AdsTracker.get();
        String deviceId = o4.g_2.c(context);
        return this.testDevices.contains(deviceId) || configuration.e().contains(deviceId);
    }

    /**
     * Returns the whole extras bundle keyed by class name, not one class's entry.
     */
    public final Bundle getExtras() {
        return this.networkExtras;
    }

    public final int getChildDirectedTag() {
        return this.childDirectedTag;
    }

    public final Bundle getPluginExtras() {
        return this.pluginExtras;
    }

    public final Set getNeighboringUrls() {
        return this.neighboringUrls;
    }

    public final boolean isTestMode() {
        return this.testMode;
    }

    public final String getContentRating() {
        return this.contentRating;
    }

    public final int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final void setLoadTime(long time) {
        this.loadTime = time;
    }

    public final long getLoadTime() {
        return this.loadTime;
    }

    public final long getRequestTime() {
        return this.requestTime;
    }
}
