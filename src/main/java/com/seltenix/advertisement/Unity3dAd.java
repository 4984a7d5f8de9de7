/*
 * Wraps the Unity Ads SDK for two placements: "rewardedVideo" for rewarded video and "video" for
 * fullscreen ads. init builds one listener and initializes the SDK with Protocol.sUnityGameId. The
 * load methods clear a readiness flag, then after a delay check UnityAds.isReady once on the UI
 * thread to set it, and the show methods call UnityAds.show on Protocol.sActivity. The listener
 * reports events to analytics and to the Cocos2d-x C++ side, and reloads a placement after it
 * finishes or fails. All state is static, and the shared unityPlacementId holds whichever
 * placement was last checked, loaded or shown.
 */
package com.seltenix.advertisement;

import android.app.Activity;

import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Unity3dAd {
    private static String TAG = Unity3dAd.class.getName();
    /**
     * Built by setUnityListener and passed to UnityAds.initialize; it stays null until init runs.
     */
    private static IUnityAdsListener unityAdsListener;

    /**
     * Set to true only by the delayed check in loadUnityFullscreen, and reset to false at the
     * start of each such load.
     */
    private static boolean unityFullscreenHasReady = false;    //是否广告已经下载

    /**
     * Same as the fullscreen flag, but for "rewardedVideo"; it is driven by loadUnityVideo.
     */
    private static boolean unityVideoHasReady = false;

    /**
     * Read by init to skip a second initialization; within this class only setIsUnityHasInit
     * changes it.
     */
    public static boolean isUnityHasInit = false;

    /**
     * Must be set to true through setIsUnityVideoStart before isUnityVideoCanShow can return true.
     */
    private static boolean isUnityVideoStart = false; //unity是否开启标记

    private static boolean isUnityFullscreenStart = false;

    private static boolean isFullscreenhasShow = false;

    private static boolean isVideohasShow = false;
    
    /**
     * Milliseconds (45 s) that loadUnityFullscreen waits before its readiness check; it is also
     * the delay handed to DelayLoadFullscreen after a fullscreen ad finishes.
     */
    private static long FULLSCREEN_LOAD_INTERVAL_TIME = 45000;
    	
    /**
     * load广告之间需要间隔至少X秒
     */
    private static long LOAD_INTERVAL = 5 * 1000;

    private static long FULLSCREEN_CLOSE_LOAD_INTERVAL_TIME = 0;

    /**
     * 视频第一次之间需要间隔至少X秒
     */
    private static long VIDEO_FIRST_LOAD_INTERVAL = 5 * 1000;

    /**
     * 判断是否可以加载广告之间需要间隔至少X秒
     */
    private static long JUDGE_ALLOW_LOAD_INTERVAL_TIME = 15 * 1000;

    /**
     * onUnityAdsError reads this to choose which placement to reload, so the most recent can-show,
     * load or show call decides what an error reloads.
     */
    private static String unityPlacementId = "rewardedVideo";

    private Activity sActivity;

    /**
     * Only writes a log line. The SDK receives its activity in init and in the show methods
     * instead.
     */
    public static void setUnity(Activity activity)
    {
        Log.i(TAG,"set unity success");
    }

    /**
     * Returns true only when the rewarded placement has been enabled with
     * setIsUnityVideoStart(true) and the SDK reports "rewardedVideo" ready. As a side effect it
     * points unityPlacementId at that placement.
     */
    public static boolean isUnityVideoCanShow()
    {
        boolean isCanShow = true;
        unityPlacementId = "rewardedVideo";
        if(true == Unity3dAd.isUnityVideoStart() && true == UnityAds.isReady(unityPlacementId))
        {
            Log.i(TAG,"Unity video");
        }
        else
        {
            isCanShow = false;
        }
        return isCanShow;
    }

    /**
     * Same as isUnityVideoCanShow, but for the "video" placement, gated by isUnityFullscreenStart.
     */
    public static boolean isUnityFullscreenCanShow()
    {
        boolean isCanShow = true;
        unityPlacementId = "video";
        if(true == Unity3dAd.isUnityFullscreenStart() && true == UnityAds.isReady(unityPlacementId))
        {
            Log.i(TAG,"Unity video");
        }
        else
        {
            isCanShow = false;
        }
        return isCanShow;
    }

    public static void init(Activity activity)
    {
        if(!isUnityHasInit)
        {
            // The listener is built before initialize so the SDK receives a non-null one. The last
            // argument of UnityAds.initialize is the test-mode flag.
            Unity3dAd.setUnityListener();
            UnityAds.initialize(activity, Protocol.sUnityGameId, unityAdsListener, false);
        }
    }

    /**
     * Requests nothing from the SDK. It clears the flag, then polls isReady once after
     * LOAD_INTERVAL. For example, if it is called at t=0 and the ad is ready at t=5000 ms, the
     * flag becomes true; if not, the flag stays false until another load.
     */
    public static void loadUnityVideo()
    {
        Log.i(TAG, "loadUnity wait");
        unityVideoHasReady = false;
        unityPlacementId = "rewardedVideo";
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadUnity start");
                if (UnityAds.isReady("rewardedVideo")) {
                    unityVideoHasReady = true;
                }
            }
        }, LOAD_INTERVAL);
    }

    /**
     * Works like loadUnityVideo, but the single check runs 45 s later.
     */
    public static void loadUnityFullscreen()
    {
        Log.i(TAG, "loadUnityFullscreen wait");
        unityPlacementId = "video";
        unityFullscreenHasReady = false;
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadUnityFullscreen start");
                if (UnityAds.isReady("video")) {
                    unityFullscreenHasReady = true;
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);
    }

    /**
     * Performs no readiness check itself; isUnityVideoCanShow does that check.
     */
    public static void showUnityVideo() {
        unityPlacementId = "rewardedVideo";
        UnityAds.show(Protocol.sActivity, unityPlacementId);
    }
    public static void showUnityFullscreen() {
        unityPlacementId = "video";
        UnityAds.show(Protocol.sActivity, unityPlacementId);
    }

    /**
     * 加载广告
     * 延时若干秒
     */
    private static void DelayLoadFullscreen(final long delayTime) {
        // While ads are not allowed, the whole check is retried every 15 s
        // (JUDGE_ALLOW_LOAD_INTERVAL_TIME) with the same delayTime, so the waiting can repeat with
        // no limit.
        if (!Protocol.isAllowAd()) {
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    DelayLoadFullscreen(delayTime);
                }
            }, JUDGE_ALLOW_LOAD_INTERVAL_TIME);

        } else if (!Protocol.isOnForeground()) {
            Log.i(TAG, "Load return, isOnForeground");            	
            // While the app is in the background, the same 15 s retry applies.
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    DelayLoadFullscreen(delayTime);
                }
            }, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
        } else {
            // Runs only when both checks pass. With delayTime 45000, loadUnityFullscreen runs 45 s
            // later and its own check waits another 45 s, so readiness is known about 90 s after
            // the finish callback.
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                	Log.i(TAG, "Unity Fullscreen 失败回调");
                    loadUnityFullscreen();
                }
            }, delayTime);

        }
    }

    /**
     * Schedules loadUnityVideo after 5 s, and its own check runs 5 s after that, about 10 s in
     * all.
     */
    private static void DelayLoadVideo() {
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
            	Log.i(TAG, "Unity Video 失败回调");
                loadUnityVideo();
            }
        }, LOAD_INTERVAL);
    }

    public static boolean isUnityHasInit() {
        return isUnityHasInit;
    }

    public static void setIsUnityHasInit(boolean isUnityHasInit) {
        Unity3dAd.isUnityHasInit = isUnityHasInit;
    }

    public static boolean isUnityFullscreenStart() {
        return isUnityFullscreenStart;
    }

    public static void setIsUnityFullscreenStart(boolean isUnityFullscreenStart) {
        Unity3dAd.isUnityFullscreenStart = isUnityFullscreenStart;
    }

    public static boolean isUnityFullscreenHasReady() {
        return unityFullscreenHasReady;
    }

    public static void setUnityFullscreenHasReady(boolean sUnityFullscreenHasReady) {
        Unity3dAd.unityFullscreenHasReady = sUnityFullscreenHasReady;
    }

    public static boolean isUnityVideoStart() {
        return isUnityVideoStart;
    }

    public static void setIsUnityVideoStart(boolean isUnityVideoStart) {
        Unity3dAd.isUnityVideoStart = isUnityVideoStart;
    }

    public static boolean isUnityVideoHasReady() {
        return unityVideoHasReady;
    }

    public static void setUnityVideoHasReady(boolean sUnityVideoHasReady) {
        Unity3dAd.unityVideoHasReady = sUnityVideoHasReady;
    }

    public static boolean isFullscreenhasShow() {
        return isFullscreenhasShow;
    }

    public static boolean isVideohasShow() {
        return isVideohasShow;
    }

    public static void setIsFullscreenhasShow(boolean isFullscreenhasShow) {
        Unity3dAd.isFullscreenhasShow = isFullscreenhasShow;
    }

    public static void setIsVideohasShow(boolean isVideohasShow) {
        Unity3dAd.isVideohasShow = isVideohasShow;
    }
    /**
     * Each call replaces the stored listener reference; init calls this right before initialize.
     */
    public static void setUnityListener()
    {
        unityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(final String zoneId) {
                Log.i(TAG, "onUnityAdsReady: " + zoneId);
                // zoneId is final so the Runnable can capture it; the reporting runs on the UI
                // thread.
                Utilities.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only "video" and "rewardedVideo" send analytics events; every other zone
                        // falls through without action.
                        switch (zoneId){
                            case "video":
                                Log.i(TAG,"unityPlacementId: " + unityPlacementId);
                                UMMobclickController.event("com_unit3d_lib_FullscreenAd_onAdLoad", "com_unit3d_lib_FullscreenAd_onAdLoad");
                                break;
                            case "rewardedVideo":
                                Log.i(TAG, "unityPlacementId: " + unityPlacementId);
                                UMMobclickController.event("com_unit3d_lib_VideoAd_onAdLoad", "com_unit3d_lib_VideoAd_onAdLoad");
                                break;
                            case "incentivizedZone":
                                break;

                            case "defaultZone":
                            case "defaultVideoAndPictureZone":
                            case "rewardedVideoZone":
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onUnityAdsStart(String zoneId) {
                Log.i(TAG, "onUnityAdsStart: " + zoneId);
                // Only a rewarded video start is forwarded to the C++ game, as "onVideoAdStart"; a
                // fullscreen start goes only to analytics.
                if(zoneId.equals("rewardedVideo"))
                {
                    UMMobclickController.event("com_unity3d_lib_VideoAd_onAdStarted","com_unity3d_lib_onStarted");
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdStart");
                }
                if(zoneId.equals("video"))
                {
                    UMMobclickController.event("com_unity_onUnityAdsStart",null);
                }
            }

            @Override
            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
                Log.i(TAG, "onUnityAdsFinish: " + zoneId + " - " + result);
                // "onVideoCompleted" is sent only for COMPLETED. "onVideoAdHidden" is sent for
                // every finish state, including skipped, and then the next rewarded load starts at
                // once.
                if(zoneId.equals("rewardedVideo")) {
                    if(result == UnityAds.FinishState.COMPLETED) {
                        UMMobclickController.event("Unity3d_VideoAd_onVideoCompleted",null);
                        Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
                    }
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden");
                    UMMobclickController.event("Unity3d_VideoAd_onAdClosed",null);
                    loadUnityVideo();
                }
                if(zoneId.equals("video")) {
                    UMMobclickController.event("com_unity_onUnityAdsFinish",null);
                    // A fullscreen reload goes through DelayLoadFullscreen, which waits until ads
                    // are allowed and the app is in the foreground.
                    DelayLoadFullscreen(FULLSCREEN_LOAD_INTERVAL_TIME);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                Log.i(TAG, "onUnityAdsError: " + error + " - " + message);
                UMMobclickController.event("com_unity_onUnityAdsError", "" + message);
                // The error callback carries no placement, so the last value of unityPlacementId
                // decides the reload. For example, if isUnityFullscreenCanShow ran last, an error
                // reloads the fullscreen ad.
                if(unityPlacementId.equals("rewardedVideo")) {
                    loadUnityVideo();
                }
                if(unityPlacementId.equals("video"))
                {
                    loadUnityFullscreen();
                }
            }
        };
    }

}
