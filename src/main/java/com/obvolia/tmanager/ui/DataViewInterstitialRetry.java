/*
 * Runnable passed to AppUtils.handleResult after a failed interstitial load. It sets
 * MainActivity.adsApproved back to true and asks for another interstitial, but only when the
 * network is available and DataViewActivity.isAdReady holds for the loader's activity.
 */
package com.obvolia.tmanager.ui;

import com.obvolia.tmanager.MainActivity;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

class DataViewInterstitialRetry implements Runnable {
    final DataViewInterstitialLoader loader;

    DataViewInterstitialRetry(DataViewInterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        MainActivity.adsApproved = true;
        if (AppUtils.isNetworkAvailable(loader.activity)
                && DataViewActivity.isAdReady(loader.activity)) {
            AppUtils.logDebug(StringDecoder.decode(3650513735915536179L));
            DataViewActivity.loadInterstitial(loader.activity);
        }
    }
}
