package com.example.ike;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads and shows a Google Mobile Ads interstitial. Reusable from any Activity.
 * If the ad fails to load or fails to show, silently proceeds so the user is never blocked.
 */
public class InterstitialAdManager {

    private final Context context;

    public interface Callback {
        void onDone();
    }

    public InterstitialAdManager(Context context) {
        // Only the application context is kept, so the manager doesn't hold on to an activity. The
        // activity is used only to show the ad.
        this.context = context.getApplicationContext();
    }

    /**
     * Requests an ad, shows it on the given activity, then calls {@code callback.onDone()}.
     * If the ad cannot be loaded, {@code onDone()} is called immediately.
     */
    public void loadAndShow(Activity activity, Callback callback) {
        AdRequest request = new AdRequest.Builder().build();
        // Loading is asynchronous, and each outcome calls onDone exactly once: the ad is
        // dismissed, the ad fails to show, or the load fails. Once the activity is finishing,
        // nothing is shown and onDone is not called.
        InterstitialAd.load(context, AD_UNIT_ID, request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        if (activity.isFinishing()) return;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                callback.onDone();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                                callback.onDone();
                            }
                        });
                        // onDone waits until the user dismisses the ad.
                        ad.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        // A failed load goes straight on, so the user isn't held up.
                        if (!activity.isFinishing()) callback.onDone();
                    }
                });
    }

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
}
