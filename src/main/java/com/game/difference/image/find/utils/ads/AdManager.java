package com.game.difference.image.find.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.game.difference.image.find.App;
import com.game.difference.image.find.domain.GameManager;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.reward.b;
import com.google.android.gms.ads.reward.c;
import com.yandex.metrica.YandexMetrica;

public class AdManager {

    private final String tag = "TAG_INTERSTITIAL";
    private static AdManager instance;
    private static int enterCount = -1;
    private h interstitialAd;
    private b rewardedAd;
    private boolean rewardPending;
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
        i.a(context, "YOUR_ADMOB_APP_ID");
        interstitialAd = new h(context);
        interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitial();
        interstitialAd.a(new a_2() {
            @Override
            public void a() {
                super.a();
                Log.d("TAG", "The interstitial LOAD!!!!!!!!!");
            }

            @Override
            public void b() {
                loadInterstitial();
            }

            @Override
            public void a(int i) {
                super.a(i);
            }
        });

        rewardedAd = i.a(context);
        rewardedAd.a(new c() {
            @Override
            public void a() {
                //load
                Log.d("TAG", "*********************** onRewardedVideoAdLoaded()");
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
                //closed
                loadRewardedAd();
                Log.d("TAG", "*********************** onRewardedVideoAdClosed()");
            }

            @Override
            public void a(com.google.android.gms.ads.reward.a rewardItem) {
                //rewarded
                GameManager gameManager = App.getGameManager(context);
                Log.d("TAG", "*********************** onRewarded, Game balance before: " + gameManager.getWallet().getCoins());
                gameManager.getWallet().addFiftyCoins();
                Log.d("TAG", "*********************** onRewarded,  Game balance after: " + gameManager.getWallet().getCoins());
                YandexMetrica.reportEvent("GAME_ADMOB_onRewarded: + coins to user");
            }

            @Override
            public void e() {
                Log.d("TAG", "*********************** onRewardedVideoAdLeftApplication()");
            }

            @Override
            public void f() {

            }

            @Override
            public void a(int i) {
                //fail
                if (i == 3 | i == 2) {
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
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        rewardedAd.a("YOUR_REWARDED_AD_UNIT_ID", new c_2.a().a());
    }

    public boolean showRewardedAd() {
        if (rewardedAd.a()) {
            rewardedAd.b();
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
        if (interstitialAd.a() && (enterCount == 0 || enterCount % 3 == 0) && !interstitialShowing) {
            interstitialAd.b();
            interstitialShowing = true;
        } else {
            Log.d(tag, "The interstitial wasn't loaded yet.");
        }
    }

    public void onLevelEntered() {
        enterCount++;
        Log.d("TAG_INTERSTITIAL", "sCountEnterLevel detectCompleteLevel :" + enterCount);
        interstitialShowing = false;
    }

    private void loadInterstitial() {
        if (!interstitialAd.a()) {
            interstitialAd.a(new c_2.a().a());
        }
    }
}
