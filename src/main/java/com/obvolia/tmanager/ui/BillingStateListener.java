package com.obvolia.tmanager.ui;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.g_2;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import l2.c_2;

/**
 * Once billing is set up (code 0), it fetches the upgrade price and re-checks owned purchases so
 * an earlier upgrade is restored.
 */
class BillingStateListener implements c_2
{
	final SettingsFragment settingsFragment;

	BillingStateListener(SettingsFragment settingsFragment)
	{
		this.settingsFragment = settingsFragment;
	}

	private void handlePurchases(d_2 billingResult, List<Purchase> purchases)
	{
		// Response code 0 means OK. Only then are purchases inspected, and each one whose product
		// list contains the upgrade id is verified.
		if(billingResult.b() == 0 && purchases.size() > 0)
		{
			for(Purchase purchase : purchases)
			{
				if(purchase.c().contains(StringDecoder.decode(3650425744920543027L)))
				{
					AppUtils.logDebug(StringDecoder.decode(3650425697675902771L));
					SettingsFragment.verifyPurchase(settingsFragment, purchase, new RestorePurchaseRunnable(this, purchase), new RestoreFailedRunnable(this));
				}
			}
		}
	}

	@Override
	public void a(com.android.billingclient.api.d_2 billingResult)
	{
		if(billingResult.b() == 0)
		{
			AppUtils.logDebug(StringDecoder.decode(3650426127172632371L));
			ArrayList<g_2.b_2> productList = new ArrayList<>();
			productList.add(
					g_2.b_2.a()
							.b(StringDecoder.decode(3650425994028646195L))
							.c(StringDecoder.decode(3650425946784005939L))
							.a());
			g_2 queryProductDetailsParams =
					g_2.a().b(productList).a();
			SettingsFragment.getBillingClient(settingsFragment).f(queryProductDetailsParams, new PurchaseResponseListener(this));
			// The price query and the purchase query run at the same time; their callbacks may
			// arrive in either order.
			SettingsFragment.getBillingClient(settingsFragment).g(l2.g_2.a().b(StringDecoder.decode(3650425921014202163L)).a(), (result, purchases) -> handlePurchases(result, purchases));
		}
	}

	@Override
	public void b()
	{
		// On disconnect it only logs and does not reconnect.
		AppUtils.logDebug(StringDecoder.decode(3650425895244398387L));
	}
}
