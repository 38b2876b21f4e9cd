/*
 * The runnable BillingStateListener.handlePurchases builds for each owned purchase that matches
 * the product, and hands to verifyPurchase. When run, it logs and applies that purchase to the
 * fragment the listener holds.
 */
package com.obvolia.tmanager.ui;

import com.android.billingclient.api.Purchase;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

class RestorePurchaseRunnable implements Runnable
{
	final BillingStateListener billingStateListener;
	final Purchase purchase;

	RestorePurchaseRunnable(BillingStateListener billingStateListener, Purchase purchase)
	{
		this.billingStateListener = billingStateListener;
		this.purchase = purchase;
	}

	@Override
	public void run()
	{
		AppUtils.logDebug(StringDecoder.decode(3650426298971324211L));
		SettingsFragment.applyPurchase(billingStateListener.settingsFragment, purchase);
	}
}
