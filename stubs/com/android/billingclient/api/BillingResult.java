/*
 * Stand-in for Google Play Billing's BillingResult (com.android.billingclient.api), whose library
 * is not part of this project: the response code of one billing call.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
