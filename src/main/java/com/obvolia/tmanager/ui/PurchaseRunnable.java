/*
 * A deferred action that logs and then applies one captured purchase to the settings fragment
 * through SettingsFragment.applyPurchase. Both references are fixed at construction.
 */
package com.obvolia.tmanager.ui;

import com.android.billingclient.api.Purchase;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

class PurchaseRunnable implements Runnable
{
	final SettingsFragment settingsFragment;
	final Purchase purchase;

	PurchaseRunnable(SettingsFragment settingsFragment, Purchase purchase)
	{
		this.settingsFragment = settingsFragment;
		this.purchase = purchase;
	}

	@Override
	public void run() 
	{
		AppUtils.logDebug(StringDecoder.decode(3650426569554263859L));
		SettingsFragment.applyPurchase(settingsFragment, purchase);
	}
}
