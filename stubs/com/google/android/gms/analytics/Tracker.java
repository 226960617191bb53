// Stand-in for Google Analytics' Tracker (not served here): logs each hit and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
        Log.i("Tracker", "send " + params);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i("Tracker", "advertising id collection " + enabled);
    }
}
