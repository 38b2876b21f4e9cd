/*
 * Stand-in for Google Play Billing's QueryPurchasesParams (com.android.billingclient.api), whose
 * library is not part of this project: the product type a purchases query asks for.
 * The billing stand-in reads none of it, so nothing is kept.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
