// Stand-in for Firebase Analytics (not available here): records the events it is given in the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        for (String key : params.keySet()) {
            map.put(key, params.get(key));
        }
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + map);
    }
}
