/*
 * Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient.api),
 * whose library is not part of this project.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
