// Stand-in for Firebase Analytics (not served here): logs that it was asked for and does nothing else.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        Log.i("FirebaseAnalytics", "getInstance");
        return new FirebaseAnalytics();
    }
}
