/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener
 * (com.android.billingclient.api), whose library is not part of this project.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
