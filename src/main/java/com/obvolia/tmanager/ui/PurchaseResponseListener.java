/*
 * Receives the product details asked for during billing setup. It stores the formatted one-time
 * price of the first product on the settings fragment, where UpgradeClickListener later uses it as
 * the buy button's label.
 */
package com.obvolia.tmanager.ui;

import com.android.billingclient.api.ProductDetails;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.List;

import com.android.billingclient.api.ProductDetailsResponseListener;

class PurchaseResponseListener implements ProductDetailsResponseListener
{

	final BillingStateListener billingStateListener;

	PurchaseResponseListener(BillingStateListener billingStateListener)
	{
		this.billingStateListener = billingStateListener;
	}

	@Override
	public void onProductDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List<ProductDetails> productDetailsList)
	{
		ProductDetails productDetails = productDetailsList.get(0);
		SettingsFragment.setUpgradePrice(billingStateListener.settingsFragment,productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
		// The price is read back through the getter, so the log shows the value actually stored.
		AppUtils.logDebug(StringDecoder.decode(3650426397755572019L) + SettingsFragment.getUpgradePrice(billingStateListener.settingsFragment));
	}
}
