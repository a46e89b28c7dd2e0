/*
 * Loads one rewarded ad per call and shows it as soon as it arrives, turning the outcome into one
 * of two callbacks. loadAndShow starts the load with the application context. On success it stores
 * the ad, attaches a full-screen callback, then shows the ad in the given activity. A granted
 * reward calls onRewardEarned, and a failed load or failed show calls onAdUnavailable. Dismissal
 * only clears the stored ad, so an ad closed before the reward triggers neither callback.
 */
package com.example.ike;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdManager {

    private static final String AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";

    public interface Callback {
        void onRewardEarned();
        void onAdUnavailable();
    }

    private final Context context;
    private RewardedAd rewardedAd;

    public RewardedAdManager(Context context) {
        // Keeps the application context so the manager holds no reference to a caller activity;
        // the activity is passed to loadAndShow only for showing.
        this.context = context.getApplicationContext();
    }

    /** Charge une rewarded ad et la montre si elle est prête ; callback sinon. */
    public void loadAndShow(Activity activity, Callback callback) {
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(context, AD_UNIT_ID, request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        rewardedAd = null;
                        callback.onAdUnavailable();
                    }
                });
                rewardedAd.show(activity, rewardItem -> callback.onRewardEarned());
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedAd = null;
                callback.onAdUnavailable();
            }
        });
    }
}
