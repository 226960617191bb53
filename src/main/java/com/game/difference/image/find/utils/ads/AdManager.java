/*
 * Holds one interstitial ad and one rewarded video ad for the app, and both start loading when the
 * instance is built. Each level entry must be reported through onLevelEntered before
 * showInterstitial is called; the shared entry counter and the showing flag decide whether the
 * interstitial appears. The interstitial reloads when closed and ten seconds after a failed load.
 * The rewarded ad reloads when closed and, for some error codes, ten seconds after a failure. A
 * granted reward adds fifty coins to the game manager's wallet.
 */
package com.game.difference.image.find.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.game.difference.image.find.App;
import com.game.difference.image.find.domain.GameManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.yandex.metrica.YandexMetrica;

public class AdManager {

    private final String tag = "TAG_INTERSTITIAL";
    private static AdManager instance;
    /**
     * Static, and starts at -1 so the first onLevelEntered makes it 0.
     */
    private static int enterCount = -1;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;
    private boolean rewardPending;
    /**
     * Starts true so no interstitial appears before the first onLevelEntered; it is set true again
     * after each show so one entry shows at most one ad.
     */
    private boolean interstitialShowing = true;
    private Context context;

    private AdManager(Context context) {
        this.context = context;
        initAds();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    private void initAds() {
        rewardPending = false;
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitial();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("TAG", "The interstitial LOAD!!!!!!!!!");
            }

            @Override
            public void onAdClosed() {
                // Requests a new ad as soon as the shown one closes, so a later entry can show it.
                loadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Retries after 10000 ms on the looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitial();
                    }
                }, 10000);
            }
        });

        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                //load
                Log.d("TAG", "*********************** onRewardedVideoAdLoaded()");
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                //closed
                loadRewardedAd();
                Log.d("TAG", "*********************** onRewardedVideoAdClosed()");
            }

            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
                //rewarded
                GameManager gameManager = App.getGameManager(context);
                Log.d("TAG", "*********************** onRewarded, Game balance before: " + gameManager.getWallet().getCoins());
                // Wallet saves the new balance immediately, so the reward is kept in preferences.
                gameManager.getWallet().addFiftyCoins();
                Log.d("TAG", "*********************** onRewarded,  Game balance after: " + gameManager.getWallet().getCoins());
                YandexMetrica.reportEvent("GAME_ADMOB_onRewarded: + coins to user");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.d("TAG", "*********************** onRewardedVideoAdLeftApplication()");
            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                //fail
                if (i == 3 | i == 2) {
                    // Only codes 2 and 3 schedule a retry; any other code is just logged and no
                    // new load is requested from here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadRewardedAd();
                        }
                    }, 10000);
                    Log.e("TAG", "*********************** onRewardedVideoAdFailedToLoad(): code: " + i);
                } else {
                    Log.e("TAG", "*********************** onRewardedVideoAdFailedToLoad()");
                    Log.e("TAG", "*********************** onRewardedVideoAdFailedToLoad(): code: " + i);
                }

            }
        });
        // Starts the first rewarded load after the listener is attached.
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    /**
     * Returns false without showing anything when no video is loaded yet.
     */
    public boolean showRewardedAd() {
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
            return true;
        } else {
            return false;
        }
    }

    public void showInterstitial() {
        if (interstitialAd == null) {
            return;
        }
        // Shown on every third level entry, at most once per entry
        if (interstitialAd.isLoaded() && (enterCount == 0 || enterCount % 3 == 0) && !interstitialShowing) {
            // enterCount is 0 on the first entry, 3 on the fourth and 6 on the seventh, so entries
            // 1, 4, 7 and so on can show an ad. Any other entry, or an ad not yet loaded, only
            // logs.
            interstitialAd.show();
            interstitialShowing = true;
        } else {
            Log.d(tag, "The interstitial wasn't loaded yet.");
        }
    }

    public void onLevelEntered() {
        enterCount++;
        Log.d(tag, "sCountEnterLevel detectCompleteLevel :" + enterCount);
        interstitialShowing = false;
    }

    private void loadInterstitial() {
        // Skips the request while a loaded ad is still waiting to be shown.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
