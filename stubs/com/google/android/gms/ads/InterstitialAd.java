// Stand-in for Google Play services' InterstitialAd (not served here): there is no ad inventory, so a load
// fails as the real one does on no fill, and no ad ever loads by itself; only a test's own call marks one
// as loaded (setLoadedForTest) or gives the next loads an ad (setFillForTest).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    /**
     * This is static, so all instances share one loaded flag, unlike the real ad, where each
     * tracks its own.
     */
    private static boolean loaded;
    private static boolean fill;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public static void setLoadedForTest(boolean isLoaded) {
        loaded = isLoaded;
    }

    public static void setFillForTest(boolean hasFill) {
        fill = hasFill;
    }

    public void setAdUnitId(String adUnitId) {
        Log.d("InterstitialAd", "ad unit " + adUnitId);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Answers later on the main thread, as the real one does: loaded when there is fill, else no fill (3). */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loaded = true;
                    adListener.onAdLoaded();
                } else {
                    Log.d("InterstitialAd", "loadAd: no ad inventory");
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.d("InterstitialAd", "show");
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
