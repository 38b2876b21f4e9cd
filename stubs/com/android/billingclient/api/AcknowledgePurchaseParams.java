/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseParams (com.android.billingclient.api),
 * whose library is not part of this project: the token of the purchase to acknowledge.
 * The billing stand-in reads none of it, so nothing is kept.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * Drops the token the real params keep.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
