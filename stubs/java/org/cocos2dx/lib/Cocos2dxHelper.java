// Stand-in for the cocos2d-x engine's Cocos2dxHelper (the engine is not here): the current activity,
// the UserDefault keys in SharedPreferences "Cocos2dxPrefsFile", and events to C++ written to the log.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {
    public static final String PREFS_NAME = "Cocos2dxPrefsFile";
    public static final String TAG = "Cocos2dxHelper";
    private static Activity sActivity;
    private static final List<PreferenceManager.OnActivityResultListener> sListeners = new ArrayList<>();

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void sendCustomEventToCpp(String event) {
        Log.i(TAG, "sendCustomEventToCpp: " + event);
    }

    private static SharedPreferences prefs() {
        return sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sListeners.add(listener);
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : new ArrayList<>(sListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
