/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), whose SDK is not part of this
 * project. It sends nothing: each event is written to Logcat.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Logs any name, where the SDK drops invalid event names.
     */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, name + " " + params);
    }
}
