// Stand-in for Google Play services' RewardedVideoAd (not served here): there is no ad inventory, so no video
// ever loads by itself; only a test's own call to setLoadedForTest marks one as loaded. show() of a loaded
// video calls the listener as a watched video does.
package com.google.android.gms.ads.reward;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static boolean loaded;
    private RewardedVideoAdListener listener;

    public static void setLoadedForTest(boolean isLoaded) {
        loaded = isLoaded;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
        listener = rewardedVideoAdListener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        Log.d("RewardedVideoAd", "loadAd " + adUnitId + ": no ad inventory");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoAdClosed();
    }
}
