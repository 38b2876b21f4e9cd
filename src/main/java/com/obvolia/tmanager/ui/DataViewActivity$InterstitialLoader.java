package com.obvolia.tmanager.ui;

import ads.LoadedAd;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import interstitial.InterstitialAdListener;
import interstitial.InterstitialAdManager;

/**
 * Listener for one interstitial load, carrying the item to open (index), its name and a count used
 * only in log text.
 */
class DataViewActivity$InterstitialLoader extends InterstitialAdListener {
    final DataViewActivity activity;
    final String name;
    final int index;
    final int count;

    DataViewActivity$InterstitialLoader(DataViewActivity activity, String name, int index, int count) {
        super();
        this.activity = activity;
        this.name = name;
        this.index = index;
        this.count = count;
    }

    @Override
    public void onStart(LoadedAd interstitialAd) {
        super.onStart(interstitialAd);
        // The old ad is cleared before the result is handled, so getInterstitialAd returns null
        // until onResult stores the new one.
        DataViewActivity.setInterstitialAd(activity, null);
        AppUtils.logDebug(StringDecoder.decode(3650513267764100915L) + count + name);
        AppUtils.handleResult(activity, interstitialAd, new DataViewActivity$InterstitialLoader$Retry(this));
    }

    @Override
    public void onSuccess(Object interstitialAd) {
        // Narrows the untyped success value; a value that is not an InterstitialAdManager throws
        // ClassCastException here.
        onResult((InterstitialAdManager) interstitialAd);
    }

    public void onResult(InterstitialAdManager interstitialAd) {
        super.onSuccess(interstitialAd);
        // The ad must be stored first, because the next three calls fetch it back through
        // getInterstitialAd.
        DataViewActivity.setInterstitialAd(activity, interstitialAd);
        DataViewActivity.getInterstitialAd(activity).setShowOnLoad(true);
        DataViewActivity.getInterstitialAd(activity).setListener(AppUtils.createSliderListener());
        DataViewActivity.getInterstitialAd(activity).setEventCallback(new DataViewActivity$InterstitialLoader$Events(this));
        AppUtils.logDebug(StringDecoder.decode(3650513534052073267L) +
                name + StringDecoder.decode(3650513315008741171L) + count + StringDecoder.decode(3650513297828871987L));
    }
}
