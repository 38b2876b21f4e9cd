/*
 * Stand-in for Google Play Billing's ProductDetailsResponseListener
 * (com.android.billingclient.api), whose library is not part of this project.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
