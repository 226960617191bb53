// Stand-in for Google Play services' InterstitialAd (not served here): there is no ad inventory, so no ad
// ever loads by itself; only a test's own call to setLoadedForTest marks one as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public static void setLoadedForTest(boolean isLoaded) {
        loaded = isLoaded;
    }

    public void setAdUnitId(String adUnitId) {
        Log.d("InterstitialAd", "ad unit " + adUnitId);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.d("InterstitialAd", "loadAd: no ad inventory");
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
