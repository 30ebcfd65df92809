// Stand-in for Google Play Billing (not served here).
package com.android.billingclient.api;

/**
 * No purchase token or products, only state and acknowledgement.
 */
public class Purchase {
    static final int PURCHASED = 1;

    private final int purchaseState;
    private final boolean acknowledged;

    Purchase(int purchaseState, boolean acknowledged) {
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
