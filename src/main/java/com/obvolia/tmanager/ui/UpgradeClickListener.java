/*
 * Handles the upgrade button in settings: a click opens a dialog describing the upgrade, with a
 * back button and a buy button. The buy button checks for network access and that ads are still
 * enabled. If the billing client is ready, it then asks for the product details, and
 * ProductDetailsListener takes the reply and launches the purchase screen. The buy button shows
 * the price PurchaseResponseListener stored, or a fixed fallback text when that price equals the
 * decoded comparison value.
 */
package com.obvolia.tmanager.ui;

import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.ArrayList;

class UpgradeClickListener implements View.OnClickListener
{
	final SettingsFragment settingsFragment;

	UpgradeClickListener(SettingsFragment settingsFragment)
	{
		this.settingsFragment = settingsFragment;
	}

	private static void dismissOnClick(DialogBuilder dialogBuilder, View view) {
		AppUtils.playSound(AppUtils.clickSound);
		dialogBuilder.dismiss();
	}

	private void startPurchase(View view) {
		AppUtils.playSound(AppUtils.clickSound);
		// Without network, or once ads are already disabled, the user gets only the needs-internet
		// toast and no billing call is made.
		if(AppUtils.isNetworkAvailable(SettingsFragment.getHostActivity(settingsFragment)) && MainActivity.adsEnabled)
		{
			// If the client is not ready, the click does nothing beyond the sound.
			if (SettingsFragment.getBillingClient(settingsFragment).isReady()) {
				ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
				productList.add(
						QueryProductDetailsParams.Product.newBuilder()
								.setProductId(StringDecoder.decode(3650435412891926323L))
								.setProductType(StringDecoder.decode(3650435365647286067L))
								.build());
				QueryProductDetailsParams queryProductDetailsParams =
						QueryProductDetailsParams.newBuilder().setProductList(productList).build();
				SettingsFragment.getBillingClient(settingsFragment).queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsListener(this));
			}
		} else {
			Toast.makeText(SettingsFragment.getHostActivity(settingsFragment),R.string.internet_is_needed_to_removeads, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View p1)
	{
		AppUtils.playSound(AppUtils.clickSound);
		DialogBuilder dialogBuilder = new DialogBuilder(SettingsFragment.getHostActivity(settingsFragment));
		// The first button dismisses the dialog and the second starts the purchase. The second
		// label falls back to a fixed text whenever the stored price equals the comparison value,
		// so that value itself never appears on the button.
		dialogBuilder.addTextRes(R.string.tm_upgrade_desc1)
				.addImageRes(R.drawable.upgrade)
				.addTextRes(R.string.tm_upgrade_desc2)
				.addButtonRow(new String[]{AppUtils.getStringRes(SettingsFragment.getHostActivity(settingsFragment), R.string.goback), !SettingsFragment.getUpgradePrice(settingsFragment).equals(StringDecoder.decode(3650435442956697395L)) ? SettingsFragment.getUpgradePrice(settingsFragment) : StringDecoder.decode(3650435438661730099L)},
						new View.OnClickListener[]{
								v -> dismissOnClick(dialogBuilder, v),
								v -> startPurchase(v)
						}).show();
	}
}
