/*
 * Mutable holder for ad request settings. Public methods add keywords, per-class network extras
 * and test devices, and set the child-directed and test flags. Package-private getters return the
 * live fields to AdRequestSnapshot, which keeps references to them. Fields with no public setter
 * here keep their initial values unless package code changes the collections the getters return.
 */
package ads.client;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AdRequestConfig {
    private String contentUrl;
    private String contentString;
    private String requestAgent;
    private boolean testMode;
    private String contentRating;
    private long requestTime;
    private final HashSet keywords = new HashSet();
    private final Bundle networkExtras = new Bundle();
    private final HashMap customTargets = new HashMap();
    private final HashSet testDevices = new HashSet();
    private final Bundle pluginExtras = new Bundle();
    private final HashSet neighboringUrls = new HashSet();
    private final List requestAgents = new ArrayList();
    /**
     * -1 means the tag was never set; setChildDirectedTag stores 1 for true and 0 for false, so
     * the three states stay distinct.
     */
    private int childDirectedTag = -1;
    /**
     * 60000 ms, that is 60 seconds; nothing in this class changes it.
     */
    private int timeoutMillis = 60000;

    final String getRequestAgent() {
        return this.requestAgent;
    }

    final int getChildDirectedTag() {
        return this.childDirectedTag;
    }

    final boolean isTestMode() {
        return this.testMode;
    }

    final String getContentRating() {
        return this.contentRating;
    }

    final int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    final long getRequestTime() {
        return this.requestTime;
    }

    public final void addKeyword(String keyword) {
        this.keywords.add(keyword);
    }

    public final void addNetworkExtras(Class clazz, Bundle extras) {
        // Keyed by the class's fully qualified name, so a second call with the same class replaces
        // the earlier bundle; AdRequestSnapshot.getNetworkExtras looks entries up by the same key.
        this.networkExtras.putBundle(clazz.getName(), extras);
    }

    public final void addTestDevice(String hash) {
        // The set keeps each hash once, so adding a duplicate changes nothing, and removing an
        // absent hash is a no-op.
        this.testDevices.add(hash);
    }

    public final void removeTestDevice(String hash) {
        this.testDevices.remove(hash);
    }

    public final void setChildDirectedTag(boolean childDirected) {
        this.childDirectedTag = childDirected ? 1 : 0;
    }

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Returns the live set, not a copy; the read-only wrapper made by AdRequestSnapshot is a view,
     * so later additions here still show through it.
     */
    final HashSet getKeywords() {
        return this.keywords;
    }

    final Bundle getNetworkExtras() {
        return this.networkExtras;
    }

    final HashMap getCustomTargets() {
        return this.customTargets;
    }

    final HashSet getTestDevices() {
        return this.testDevices;
    }

    final Bundle getPluginExtras() {
        return this.pluginExtras;
    }

    final HashSet getNeighboringUrls() {
        return this.neighboringUrls;
    }

    final String getContentUrl() {
        return this.contentUrl;
    }

    final List getRequestAgents() {
        return this.requestAgents;
    }

    final String getContentString() {
        return this.contentString;
    }
}
