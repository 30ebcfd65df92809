// Stand-in for Google Play Billing (not served here): a store that answers unpaid. Connection and
// product queries answer OK; a billing flow ends USER_CANCELED with no purchase, unless a test's
// own call to setNextFlowPurchased(true) makes the next flow report one unacknowledged purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static boolean nextFlowPurchased;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next billing flow completes with a purchase of its product. */
    public static void setNextFlowPurchased(boolean purchased) {
        nextFlowPurchased = purchased;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Answers OK at once on the caller's thread with no service to reach, where Play Billing
     * reports setup later, asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(new BillingResult(OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Log.i("BillingClient", "launchBillingFlow " + productId);
        if (nextFlowPurchased) {
            nextFlowPurchased = false;
            // The listener is called before this method returns, where Play Billing calls it only
            // after the user leaves the purchase screen.
            listener.onPurchasesUpdated(new BillingResult(OK),
                    Collections.singletonList(new Purchase(Purchase.PURCHASED, false)));
        } else {
            listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
        }
        return new BillingResult(OK);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
