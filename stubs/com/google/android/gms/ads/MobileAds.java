// Stand-in for Google Mobile Ads, which no registry here serves. No ad network is reached: the
// SDK starts at once, and full-screen ads load unless a test has asked for the next load to fail.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object status);
    }

    private static boolean failNextLoad;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(null);
    }

    /** For tests only: the next interstitial or rewarded load reports a failure. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Answers whether this load fails, and clears the request. */
    public static boolean takeLoadFailure() {
        boolean fail = failNextLoad;
        failNextLoad = false;
        return fail;
    }
}
