package com.obvolia.tmanager.ui;

import com.android.billingclient.api.f_2;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.List;

import l2.d_2;

/**
 * Stores the price of the first product so the upgrade dialog can show it.
 */
class PurchaseResponseListener implements d_2
{

	final BillingStateListener billingStateListener;

	PurchaseResponseListener(BillingStateListener billingStateListener)
	{
		this.billingStateListener = billingStateListener;
	}

	@Override
	public void a(com.android.billingclient.api.d_2 billingResult, List<f_2> productDetailsList)
	{
		// An empty product list throws here; the billing result code is not checked.
		f_2 productDetails = productDetailsList.get(0);
		SettingsFragment.setUpgradePrice(billingStateListener.settingsFragment,productDetails.a().a());
		AppUtils.logDebug(StringDecoder.decode(3650426397755572019L) + SettingsFragment.getUpgradePrice(billingStateListener.settingsFragment));
	}
}
