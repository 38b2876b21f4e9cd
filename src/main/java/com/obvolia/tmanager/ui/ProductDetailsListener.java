package com.obvolia.tmanager.ui;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import l2.d_2;

/**
 * Receives the product-details result and launches the purchase flow for the first product.
 */
class ProductDetailsListener implements d_2
{
	final UpgradeClickListener upgradeClickListener;

	ProductDetailsListener(UpgradeClickListener upgradeClickListener)
	{
		this.upgradeClickListener = upgradeClickListener;
	}

	@Override
	public void a(com.android.billingclient.api.d_2 billingResult, List<f_2> productDetailsList)
	{
		ArrayList<c_2.b_2> productDetailsParamsList = new ArrayList<>();
		// Assumes a non-empty list. An empty result throws IndexOutOfBoundsException here, and the
		// billing response code is not checked.
		productDetailsParamsList.add(
				c_2.b_2.a()
						.b(productDetailsList.get(0))
						.a());
		c_2 billingFlowParams = c_2.a()
				.b(productDetailsParamsList)
				.a();
		AppUtils.logDebug(StringDecoder.decode(3650435546035912499L));
		SettingsFragment.getBillingClient(upgradeClickListener.settingsFragment).d(SettingsFragment.getHostActivity(upgradeClickListener.settingsFragment), billingFlowParams);

	}
}
