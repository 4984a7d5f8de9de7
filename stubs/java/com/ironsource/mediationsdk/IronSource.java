// Stand-in for the IronSource mediation SDK (not available here): loads and shows banners, interstitials and rewarded videos on the main looper (a rewarded video loads itself after init and after each show), and logs the activity lifecycle it is given.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final String TAG = "IronSource";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static LogListener sLogListener;
    private static String sUserId;
    private static boolean sInterstitialReady;
    private static boolean sRewardedVideoAvailable;

    /**
     * Of the ad units, only rewarded video is loaded here, and like interstitial and banner loads
     * it always succeeds without any network.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(TAG, "init " + appKey);
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO) loadRewardedVideo();
        }
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static String getAdvertiserId(Context context) {
        // This returns the device's Android ID, not the advertising ID that the SDK returns.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setUserId(String userId) {
        // The id is kept but never sent anywhere here.
        sUserId = userId;
    }

    /**
     * Ignored here.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {}

    public static void setLogListener(LogListener listener) {
        // The log listener is stored but never called here.
        sLogListener = listener;
    }

    /**
     * The size is ignored.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, EBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        sHandler.post(new Runnable() {
            public void run() {
                if (!banner.destroyed && banner.listener != null) banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void loadInterstitial() {
        sHandler.post(new Runnable() {
            public void run() {
                sInterstitialReady = true;
                if (sInterstitialListener != null) sInterstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static void showInterstitial() {
        final boolean ready = sInterstitialReady;
        sInterstitialReady = false;
        sHandler.post(new Runnable() {
            public void run() {
                InterstitialListener l = sInterstitialListener;
                if (l == null) return;
                if (!ready) {
                    l.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
                    return;
                }
                l.onInterstitialAdOpened();
                l.onInterstitialAdShowSucceeded();
                l.onInterstitialAdClosed();
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    private static void loadRewardedVideo() {
        sHandler.post(new Runnable() {
            public void run() {
                sRewardedVideoAvailable = true;
                if (sRewardedVideoListener != null) sRewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    public static void showRewardedVideo() {
        final boolean available = sRewardedVideoAvailable;
        sRewardedVideoAvailable = false;
        sHandler.post(new Runnable() {
            public void run() {
                RewardedVideoListener l = sRewardedVideoListener;
                if (!available) {
                    if (l != null) l.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
                    return;
                }
                if (l != null) {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoAdStarted();
                    l.onRewardedVideoAdEnded();
                    l.onRewardedVideoAdRewarded(new Placement());
                    l.onRewardedVideoAdClosed();
                }
                loadRewardedVideo();
            }
        });
    }
}
