// Stand-in for the Chartboost SDK (not available here): caches and shows interstitials and rewarded videos per location on the main looper, and logs the activity lifecycle it is given.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Set<String> sInterstitials = new HashSet<>();
    private static final Set<String> sRewardedVideos = new HashSet<>();
    private static ChartboostDelegate sDelegate;
    private static CBLogging.Level sLoggingLevel;

    /**
     * Only logs; the SDK starts its session here with the app id and signature, which this stub
     * ignores.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId " + appId);
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        sLoggingLevel = level;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void onCreate(Activity activity) { lifecycle("onCreate", activity); }
    public static void onStart(Activity activity) { lifecycle("onStart", activity); }
    public static void onResume(Activity activity) { lifecycle("onResume", activity); }
    public static void onPause(Activity activity) { lifecycle("onPause", activity); }
    public static void onStop(Activity activity) { lifecycle("onStop", activity); }
    public static void onDestroy(Activity activity) { lifecycle("onDestroy", activity); }

    private static void lifecycle(String event, Activity activity) {
        Log.i(TAG, event + " " + (activity == null ? null : activity.getClass().getSimpleName()));
    }

    public static void cacheInterstitial(final String location) {
        sHandler.post(new Runnable() {
            public void run() {
                if (sDelegate == null || !sDelegate.shouldRequestInterstitial(location)) return;
                sInterstitials.add(location);
                sDelegate.didCacheInterstitial(location);
            }
        });
    }

    public static void showInterstitial(final String location) {
        sHandler.post(new Runnable() {
            public void run() {
                if (sDelegate == null) return;
                if (!sInterstitials.remove(location)) {
                    sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                } else if (sDelegate.shouldDisplayInterstitial(location)) {
                    // Reports display, close and dismissal in one go with nothing on screen; the
                    // SDK reports closing only when the user closes the ad.
                    sDelegate.didDisplayInterstitial(location);
                    sDelegate.didCloseInterstitial(location);
                    sDelegate.didDismissInterstitial(location);
                }
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        sHandler.post(new Runnable() {
            public void run() {
                sRewardedVideos.add(location);
                if (sDelegate != null) sDelegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        sHandler.post(new Runnable() {
            public void run() {
                if (sDelegate == null) return;
                if (!sRewardedVideos.remove(location)) {
                    sDelegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                } else if (sDelegate.shouldDisplayRewardedVideo(location)) {
                    sDelegate.willDisplayVideo(location);
                    sDelegate.didDisplayRewardedVideo(location);
                    // Completion comes with a fixed reward of 1 and no video played; the SDK
                    // reports completion only after the video has played.
                    sDelegate.didCompleteRewardedVideo(location, 1);
                    sDelegate.didCloseRewardedVideo(location);
                    sDelegate.didDismissRewardedVideo(location);
                }
            }
        });
    }
}
