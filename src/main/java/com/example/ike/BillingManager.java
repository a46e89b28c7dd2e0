/*
 * Sells the premium product through the store. Each launchPurchase builds its own BillingClient
 * with a response callback and then starts the purchase flow on the given activity. Only an OK
 * code marks premium and calls onPurchased; every other code calls onBillingUnavailable.
 */
package com.example.ike;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;

/**
 * Buys premium from the store. A completed purchase is stored through ThemeManager before the
 * listener hears of it.
 */
public class BillingManager {

    public interface PurchaseListener {
        void onPurchased();
        void onBillingUnavailable();
    }

    private static final String PREMIUM_PRODUCT_ID = "ike_premium";

    private final Context context;

    public BillingManager(Context context) {
        // The application context is kept so that no activity is held beyond the call.
        this.context = context.getApplicationContext();
    }

    public void launchPurchase(Activity activity, PurchaseListener listener) {
        BillingClient client = new BillingClient(context, responseCode -> {
            if (responseCode == BillingClient.OK) {
                new ThemeManager(context).setPremium(true);
                listener.onPurchased();
            } else {
                listener.onBillingUnavailable();
            }
        });
        client.launchBillingFlow(activity, PREMIUM_PRODUCT_ID);
    }
}
