// Stand-in for Play Billing, which no registry here serves, and no store is reachable: every
// purchase answers BILLING_UNAVAILABLE. Only a test's own call to completeNextPurchase makes the
// next purchase go through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient {

    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode);
    }

    private static boolean completeNextPurchase;

    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase completes as if the store had been paid. */
    public static void completeNextPurchase() {
        completeNextPurchase = true;
    }

    public void launchBillingFlow(Activity activity, String productId) {
        int code = completeNextPurchase ? OK : BILLING_UNAVAILABLE;
        completeNextPurchase = false;
        listener.onPurchasesUpdated(code);
    }
}
