/*
 * Load callback for a DataViewActivity interstitial. It carries the activity, a name, the index of
 * the item to open after the ad, and a count that appears in log messages. A successful load
 * stores the ad on the activity through static setters, configures it, and attaches a
 * DataViewInterstitialEvents built from this loader. A failed load clears the stored ad and passes
 * the error and a DataViewInterstitialRetry to AppUtils.handleResult.
 */
package com.obvolia.tmanager.ui;

import com.google.android.gms.ads.LoadAdError;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

class DataViewInterstitialLoader extends InterstitialAdLoadCallback {
    final DataViewActivity activity;
    final String name;
    final int index;
    final int count;

    DataViewInterstitialLoader(DataViewActivity activity, String name, int index, int count) {
        super();
        this.activity = activity;
        this.name = name;
        this.index = index;
        this.count = count;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        DataViewActivity.setInterstitialAd(activity, null);
        AppUtils.logDebug(StringDecoder.decode(3650513267764100915L) + count + name);
        AppUtils.handleResult(activity, error, new DataViewInterstitialRetry(this));
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        onResult(interstitialAd);
    }

    public void onResult(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        DataViewActivity.setInterstitialAd(activity, interstitialAd);
        // These configuration calls read the ad back through getInterstitialAd, so they rely on
        // setInterstitialAd having stored it on the line above.
        DataViewActivity.getInterstitialAd(activity).setImmersiveMode(true);
        DataViewActivity.getInterstitialAd(activity).setOnPaidEventListener(AppUtils.createPaidEventLogger());
        DataViewActivity.getInterstitialAd(activity).setFullScreenContentCallback(new DataViewInterstitialEvents(this));
        AppUtils.logDebug(StringDecoder.decode(3650513534052073267L) +
                name + StringDecoder.decode(3650513315008741171L) + count + StringDecoder.decode(3650513297828871987L));
    }
}
