/*
 * Connects the settings screen to the Play Billing client. Once setup succeeds, it asks for the
 * details of one product and for the purchases the account already owns. PurchaseResponseListener
 * turns the product reply into the stored upgrade price. Each owned purchase that lists the wanted
 * product id goes to SettingsFragment.verifyPurchase, together with one runnable that applies it
 * and one that only logs. A lost connection is only logged.
 */
package com.obvolia.tmanager.ui;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.BillingClientStateListener;

class BillingStateListener implements BillingClientStateListener
{
	final SettingsFragment settingsFragment;

	BillingStateListener(SettingsFragment settingsFragment)
	{
		this.settingsFragment = settingsFragment;
	}

	private void handlePurchases(BillingResult billingResult, List<Purchase> purchases)
	{
		// Response code 0 is the billing library's OK code. A failed query or an empty list does
		// nothing here.
		if(billingResult.getResponseCode() == 0 && purchases.size() > 0)
		{
			for(Purchase purchase : purchases)
			{
				if(purchase.getProducts().contains(StringDecoder.decode(3650425744920543027L)))
				{
					AppUtils.logDebug(StringDecoder.decode(3650425697675902771L));
					SettingsFragment.verifyPurchase(settingsFragment, purchase, new RestorePurchaseRunnable(this, purchase), new RestoreFailedRunnable(this));
				}
			}
		}
	}

	@Override
	public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult)
	{
		// Both queries are sent only from this successful-setup callback, after the client has
		// connected.
		if(billingResult.getResponseCode() == 0)
		{
			AppUtils.logDebug(StringDecoder.decode(3650426127172632371L));
			ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
			productList.add(
					QueryProductDetailsParams.Product.newBuilder()
							.setProductId(StringDecoder.decode(3650425994028646195L))
							.setProductType(StringDecoder.decode(3650425946784005939L))
							.build());
			QueryProductDetailsParams queryProductDetailsParams =
					QueryProductDetailsParams.newBuilder().setProductList(productList).build();
			SettingsFragment.getBillingClient(settingsFragment).queryProductDetailsAsync(queryProductDetailsParams, new PurchaseResponseListener(this));
			// The two queries are asynchronous and independent, so the upgrade price may be stored
			// before or after any owned purchase is applied.
			SettingsFragment.getBillingClient(settingsFragment).queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType(StringDecoder.decode(3650425921014202163L)).build(), (result, purchases) -> handlePurchases(result, purchases));
		}
	}

	@Override
	public void onBillingServiceDisconnected()
	{
		AppUtils.logDebug(StringDecoder.decode(3650425895244398387L));
	}
}
