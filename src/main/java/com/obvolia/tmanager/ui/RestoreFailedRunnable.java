/*
 * One of the two runnables BillingStateListener.handlePurchases hands to verifyPurchase. It writes
 * a debug message and changes no state.
 */
package com.obvolia.tmanager.ui;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

class RestoreFailedRunnable implements Runnable
{
	final BillingStateListener billingStateListener;

	RestoreFailedRunnable(BillingStateListener billingStateListener)
	{
		this.billingStateListener = billingStateListener;
	}

	@Override
	public void run() 
	{
		AppUtils.logDebug(StringDecoder.decode(3650426221661912883L));
	}
}
