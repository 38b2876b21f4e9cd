/*
 * Handles events for one full-screen interstitial ad and is bound to the loader that fetched it,
 * so it can reach that loader's activity, item index and name. Showing the ad clears
 * MainActivity.adsApproved. Dismissing it opens the pending item and starts loading the next ad. A
 * failure to show is logged and reported instead, and the item is not opened.
 */
package com.obvolia.tmanager.ui;

import android.util.Log;

import com.obvolia.tmanager.MainActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

class DataViewInterstitialEvents extends FullScreenContentCallback {
    final DataViewInterstitialLoader loader;

    DataViewInterstitialEvents(DataViewInterstitialLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AppUtils.logDebug(StringDecoder.decode(3650514006498475827L) + loader.name);
        // The item opens only after the ad is closed, and then loadInterstitial requests a new
        // interstitial for the same activity.
        loader.activity.openItem(loader.index);
        DataViewActivity.loadInterstitial(loader.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        String errorMessage = StringDecoder.decode(3650513894829326131L) + error.toString();
        Log.e(StringDecoder.decode(3650513843289718579L), StringDecoder.decode(3650513804635012915L) + errorMessage
                + StringDecoder.decode(3650513744505470771L) + AppUtils.getDeviceInfo());
        AppUtils.reportException(new RuntimeException(errorMessage));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // adsApproved stays false until DataViewInterstitialRetry.run sets it back to true.
        MainActivity.adsApproved = false;
        AppUtils.logDebug(StringDecoder.decode(3650514100987756339L) + loader.name);
    }
}
