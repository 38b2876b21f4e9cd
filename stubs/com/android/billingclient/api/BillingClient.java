/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), whose library
 * is not part of this project. It answers unpaid: the connection never becomes ready (setup
 * finishes with BILLING_UNAVAILABLE), every query, flow and acknowledgement answers
 * BILLING_UNAVAILABLE, and nothing is owned. Only a test's own call, purchaseForTest, makes a
 * purchase exist. Every answer comes later, on the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

public final class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    private static BillingClient lastBuilt;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * A test's own call, not part of the real API: reports the purchase as bought (OK) to the
     * PurchasesUpdatedListener of the client built last, later on the main looper.
     */
    public static void purchaseForTest(final Purchase purchase) {
        final BillingClient client = lastBuilt;
        client.mainHandler.post(() -> client.purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.OK), new ArrayList<>(Collections.singletonList(purchase))));
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(unavailable()));
    }

    public void endConnection() {
    }

    /**
     * Always false here; the real client is ready after a successful setup.
     */
    public boolean isReady() {
        return false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onProductDetailsResponse(unavailable(), new ArrayList<>()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(unavailable(), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return unavailable();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(unavailable()));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the real Builder, which throws, this builds without a listener.
         */
        public BillingClient build() {
            lastBuilt = new BillingClient(listener);
            return lastBuilt;
        }
    }
}
