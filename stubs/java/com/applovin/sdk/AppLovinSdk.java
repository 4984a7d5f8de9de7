// Stand-in for the AppLovin SDK (not available here): the SDK instance.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk sInstance;
    private final AppLovinAdService adService = new AppLovinAdService();

    /**
     * Only logs and creates the instance, unlike the real SDK's full setup.
     */
    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initializeSdk");
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) sInstance = new AppLovinSdk();
        return sInstance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
