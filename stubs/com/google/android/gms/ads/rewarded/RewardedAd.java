// Stand-in for Google Mobile Ads, which no registry here serves: showing the ad puts up a plain
// "Publicité" notice, grants the reward as if watched to the end, then the ad is dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {

    public interface OnUserEarnedRewardListener {
        void onUserEarnedReward(int amount);
    }

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        if (MobileAds.takeLoadFailure()) {
            loadCallback.onAdFailedToLoad(new LoadAdError());
        } else {
            loadCallback.onAdLoaded(new RewardedAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Toast.makeText(activity, "Publicité", Toast.LENGTH_SHORT).show();
        listener.onUserEarnedReward(1);
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
