/*
 * Second step of the upgrade purchase, after UpgradeClickListener has asked for the product
 * details. This listener wraps the first returned product in billing-flow parameters. It then
 * launches the Play purchase screen on the host activity of the settings fragment that the click
 * listener holds.
 */
package com.obvolia.tmanager.ui;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.ProductDetailsResponseListener;

class ProductDetailsListener implements ProductDetailsResponseListener
{
	final UpgradeClickListener upgradeClickListener;

	ProductDetailsListener(UpgradeClickListener upgradeClickListener)
	{
		this.upgradeClickListener = upgradeClickListener;
	}

	@Override
	public void onProductDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List<ProductDetails> productDetailsList)
	{
		ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
		// Only the first product of the reply is used, matching the single product id that
		// startPurchase asks for.
		productDetailsParamsList.add(
				BillingFlowParams.ProductDetailsParams.newBuilder()
						.setProductDetails(productDetailsList.get(0))
						.build());
		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(productDetailsParamsList)
				.build();
		AppUtils.logDebug(StringDecoder.decode(3650435546035912499L));
		SettingsFragment.getBillingClient(upgradeClickListener.settingsFragment).launchBillingFlow(SettingsFragment.getHostActivity(upgradeClickListener.settingsFragment), billingFlowParams);

	}
}
