// Stand-in for Google Mobile Ads, which no registry here serves: how a full-screen ad ends.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}
}
