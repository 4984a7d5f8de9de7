/*
 * Wraps the Chartboost SDK for rewarded video and interstitial (fullscreen) ads behind static
 * methods and shared static flags. init builds one delegate and installs it. The load methods ask
 * the SDK to cache an ad, and the delegate callbacks then flip the ready and shown flags, send
 * analytics events through UMMobclickController and forward video events by name to the Cocos2d-x
 * side. Each can-show check combines a start switch, set from outside, with the ready flag set by
 * the cache callbacks. Failed or closed ads schedule a new load after a delay, and fullscreen
 * reloads first poll until Protocol allows ads and the app is in the foreground.
 */
package com.seltenix.advertisement;

import android.app.Activity;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ChartBoostAd {

    private static String TAG = ChartBoostAd.class.getName();

    /**
     * Stays null until setChartboostListener runs; init builds it there and then hands it to
     * Chartboost.setDelegate.
     */
    private static ChartboostDelegate chartboostListener;

    /** 是否Chartboost全屏或视频广告已经预加载完毕 */
    private static boolean chartboostFullscreenHasReady = false;
    /**
     * Cleared by loadChartboostVideo before each cache request and set again by
     * didCacheRewardedVideo, so it reads false while a video is being fetched.
     */
    private static boolean chartboostVideoHasReady = false;

    /** Chartboost是否开始初始化 */
    public static boolean isChartboostHasInit = false;

    /** Chartboost是否开启视频广告 */
    private static boolean isChartboostVideoStart = false;

    /** Chartboost是否开启全屏广告 */
    private static boolean isChartboostFullscreenStart = false;

    /** 是否显示过Fullscreen、Video广告 */
    private static boolean isFullscreenhasShow = false;
    /**
     * Both go true in the display callbacks and false in the close callbacks, so they say whether
     * an ad is on screen now; in this class only their getters read them.
     */
    private static boolean isVideohasShow = false;

    /** Chartboost视频和全屏广告加载的间隔时间点(毫秒) */
    private static long FULLSCREEN_LOAD_INTERVAL_TIME = 45 * 1000L;
    /**
     * Retry delays in milliseconds: a failed interstitial is reloaded after 45 000 ms and a failed
     * video after 5 000 ms. A closed interstitial waits 0 ms beyond the allow and foreground
     * checks. VIDEO_FIRST_LOAD_INTERVAL delays every video cache request, and
     * JUDGE_ALLOW_LOAD_INTERVAL_TIME is the 15 000 ms polling step.
     */
    private static long VIDEO_LOAD_INTERVAL_TIME = 5 * 1000L;
    //由回调关闭之后重新请求广告的间隔
    private static long FULLSCREEN_CLOSE_LOAD_INTERVAL_TIME = 0L;
    //由设置时间之后开始请求视频广告
    private static long VIDEO_FIRST_LOAD_INTERVAL = 5 * 1000L;

   //轮询请求广告的时间
    private static long JUDGE_ALLOW_LOAD_INTERVAL_TIME = 15 * 1000L;

    /** 设置Chartboost广告*/
    public static void setChartboost(Activity activity) {
        // Starts the SDK with the app id and signature held by Protocol; the cache and show calls
        // below rely on this having run.
        Chartboost.startWithAppId(activity, Protocol.sChartboostId, Protocol.sChartboostSignature);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Log.i(TAG, "set chartboost success"); 
    }

    /**
     * The early return gives false, and the other branch sets flag to true, so the result is just
     * isChartboostVideoStart AND chartboostVideoHasReady.
     */
    public static boolean isChartboostVideoCanShow() {
    	boolean flag = false;
        if(true == ChartBoostAd.isChartboostVideoStart() && true == ChartBoostAd.isChartboostVideoHasReady()){
            flag = true;
            Log.i(TAG, "Chartboost video");            
        }
        else{
        	return false;
        }
		return flag;
    }
    
    /**
     * Same pattern as the video check: the result is isChartboostFullscreenStart AND
     * chartboostFullscreenHasReady.
     */
    public static boolean isChartboostFullscreenCanShow() {
    	boolean flag = false;
        if(true == ChartBoostAd.isChartboostFullscreenStart() && true == ChartBoostAd.isChartboostFullscreenHasReady()){
            flag = true;
        }
        else{
        	return false;
        }
		return flag;
    }
    
    /**
     * The guard reads isChartboostHasInit, which only setIsChartboostHasInit or a direct write to
     * the public field changes.
     */
    public static void init(Activity activity) {
    	if(!isChartboostHasInit){
        	//Configure Chartboost at app start
            Chartboost.onCreate(activity);
            // The delegate must be built before setDelegate, or the field would still be null when
            // it is passed to the SDK.
            setChartboostListener();
            //Set the listener for callback response. 
            Chartboost.setDelegate(chartboostListener); 
    	}
    }

    public static void loadChartboostVideo() {
    	    // Clears the ready flag at once, so isChartboostVideoCanShow reports false during the
    	    // fetch; the cache request itself is posted through Protocol.runOnUIThread with a
    	    // delay of VIDEO_FIRST_LOAD_INTERVAL (5 000 ms).
    	    chartboostVideoHasReady = false;
    	    Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
		            // Videos are cached at LOCATION_GAME_OVER, and showChartboostVideo uses the
		            // same location.
		            Chartboost.cacheRewardedVideo(CBLocation.LOCATION_GAME_OVER);				
			}
		},VIDEO_FIRST_LOAD_INTERVAL);
    }

    public static void loadChartboostFullscreen() {
            // Unlike video, this requests at once, with no delay and no reset of the ready flag;
            // the result arrives in didCacheInterstitial or didFailToLoadInterstitial.
            Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
    }

    /**
     * The outcome is reported through the rewarded-video callbacks of the delegate.
     */
    public static void showChartboostVideo() {
		Chartboost.showRewardedVideo(CBLocation.LOCATION_GAME_OVER);
	}
    
    /**
     * Uses LOCATION_DEFAULT, matching the location used in loadChartboostFullscreen.
     */
    public static void showChartboostFullscreen() {
        Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
	}
    
    
	public static boolean isChartboostHasInit() {
		return isChartboostHasInit;
	}

	public static void setIsChartboostHasInit(boolean isChartboostHasInit) {
		ChartBoostAd.isChartboostHasInit = isChartboostHasInit;
	}

	public static boolean isChartboostFullscreenStart() {
		return isChartboostFullscreenStart;
	}

	public static void setIsChartboostFullscreenStart(
			boolean isChartboostFullscreenStart) {
		ChartBoostAd.isChartboostFullscreenStart = isChartboostFullscreenStart;
	}

	public static boolean isChartboostFullscreenHasReady() {
		return chartboostFullscreenHasReady;
	}

	public static void setChartboostFullscreenHasReady(
			boolean sChartboostFullscreenHasReady) {
		ChartBoostAd.chartboostFullscreenHasReady = sChartboostFullscreenHasReady;
	}

	public static boolean isChartboostVideoStart() {
		return isChartboostVideoStart;
	}

	public static void setIsChartboostVideoStart(boolean isChartboostVideoStart) {
		ChartBoostAd.isChartboostVideoStart = isChartboostVideoStart;
	}

	public static boolean isChartboostVideoHasReady() {
		return chartboostVideoHasReady;
	}

	public static void setChartboostVideoHasReady(boolean sChartboostVideoHasReady) {
		ChartBoostAd.chartboostVideoHasReady = sChartboostVideoHasReady;
	}

	public static boolean isFullscreenhasShow() {
		return isFullscreenhasShow;
	}

	public static void setIsFullscreenhasShow(boolean isFullscreenhasShow) {
		ChartBoostAd.isFullscreenhasShow = isFullscreenhasShow;
	}

	public static boolean isVideohasShow() {
		return isVideohasShow;
	}

	public static void setIsVideohasShow(boolean isVideohasShow) {
		ChartBoostAd.isVideohasShow = isVideohasShow;
	}

	/**
	 * Schedules a fullscreen reload after delayTime ms, but first waits until Protocol.isAllowAd
	 * and Protocol.isOnForeground are both true, rechecking every 15 000 ms by posting itself
	 * again. For example, after a failure while in the background it rechecks at 15 s, 30 s and so
	 * on; once a check passes, the load runs 45 000 ms later. The polling has no limit.
	 */
	private static void DelayLoadFullscreen(final long delayTime) {
    	if(!Protocol.isAllowAd()){
    		//不允许加载广告时，轮询判断是否符合加载广告的条件
    		Protocol.runOnUIThread(new Runnable() {
    			@Override
    			public void run() {
    				//执行递归轮询，判断是否允许加载广告
    				DelayLoadFullscreen(delayTime);
    			}
    		},JUDGE_ALLOW_LOAD_INTERVAL_TIME);
    	}
    	else if(!Protocol.isOnForeground()){    		
    		Log.i(TAG, "Load return, isOnForeground");
    		//轮询前台，如果没有处于前台暂时不处理广告加载
    		Protocol.runOnUIThread(new Runnable() {
    			@Override
    			public void run() {
    				DelayLoadFullscreen(delayTime);
    			}
    		},JUDGE_ALLOW_LOAD_INTERVAL_TIME);
    	}		
    	else{
    		// Only this branch schedules the load itself; the two polling branches only repost the
    		// check.
    		Protocol.runOnUIThread(new Runnable() {
    			@Override
    			public void run() {
    			Log.i(TAG, "Chartboost Fullscreen 失败回调");
    			loadChartboostFullscreen();
    		}
    	},delayTime);
    }
	}
    

    /**
     * Unlike the fullscreen path, video retries skip the allow and foreground checks. The load
     * runs after VIDEO_LOAD_INTERVAL_TIME, and loadChartboostVideo adds its own
     * VIDEO_FIRST_LOAD_INTERVAL, so a retry requests 5 000 + 5 000 = 10 000 ms after the failure.
     */
    private static void DelayLoadVideo() {
        Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "Chartboost Video 失败回调");
                loadChartboostVideo();				
			}
		},VIDEO_LOAD_INTERVAL_TIME);
    }

	/**
	 * Builds a new delegate on each call and stores it, but does not install it; init's
	 * setDelegate call is what gives it to the SDK.
	 */
	public static void setChartboostListener() {
        chartboostListener = new ChartboostDelegate() {

            @Override
			public boolean shouldDisplayRewardedVideo(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "shouldDisplayRewardedVideo:" + location);
                Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location == null ? "null" : location));
                // Returning true lets the SDK show every rewarded video it is asked to show.
                return true;
			}

            @Override
			public void didCacheRewardedVideo(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didCacheRewardedVideo:" + location);
                Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", location == null ? "null" : location));
                // The ready flag is set before the game is told, so a can-show check made on
                // onVideoAdReceive sees true.
                chartboostVideoHasReady = true;  
                UMMobclickController.event("Chartboost_VideoAd_onAdLoaded", null);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive");
			}

            @Override
			public void didFailToLoadRewardedVideo(String location,
					CBError.CBImpressionError error) {
                Log.e("com.seltenix.advertisement.VideoAd", "didFailToLoadRewardedVideo++location" + location + "++errorNmae" +  error.name());
                Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location == null ? "null" : location, error.name()));
                UMMobclickController.event("Chartboost_VideoAd_onAdFailedToLoad", error.name());  
                // Each failure schedules another retry, so a video that keeps failing is requested
                // again about every 10 000 ms.
                DelayLoadVideo();
			}

            @Override
			public void didDismissRewardedVideo(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didDismissRewardedVideo：" + location);
                Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", location == null ? "null" : location));
			}

            @Override
			public void didCloseRewardedVideo(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didCloseRewardedVideo：" + location);
                Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", location == null ? "null" : location));
                UMMobclickController.event("Chartboost_VideoAd_onAdClosed", null);
                // Closing clears the shown flag and starts fetching the next video before the game
                // is told the ad is hidden.
                isVideohasShow = false;
                loadChartboostVideo();
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden");
			}

            @Override
			public void didClickRewardedVideo(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didClickRewardedVideo：" + location);
                Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", location == null ? "null" : location));
                UMMobclickController.event("Chartboost_VideoAd_onAdClicked", null);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked");
			}

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                Log.e("com.seltenix.advertisement.VideoAd", "didCompleteRewardedVideo++location:" + location + "++reward：" + reward);
                Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location == null ? "null" : location, reward));
                UMMobclickController.event("Chartboost_VideoAd_onVideoCompleted", null);
                // The reward amount is only logged; the game receives the event name without it.
                Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didDisplayRewardedVideo:" + location);
                Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
                UMMobclickController.event("Chartboost_VideoAd_onAdOpened", null);
                // Marks a video as on screen until didCloseRewardedVideo clears it.
                isVideohasShow = true;
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed");   
            }
            
            /**
             在展示视频前会调用此方法
             */
            @Override
            public void willDisplayVideo(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "willDisplayVideo:" + location);
                Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
            }

            @Override
            public boolean shouldRequestInterstitial(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "shouldRequestInterstitial:" + location);
                Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location == null ? "null" : location));
                // Returning true allows every interstitial request.
                return true;
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "shouldDisplayInterstitial:" + location);
                Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location == null ? "null" : location));
                return true;
            }

            @Override
            public void didCacheInterstitial(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didCacheInterstitial:" + location);
                Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location == null ? "null" : location));
                UMMobclickController.event("Chartboost_FullScreenAd_onAdLoaded", null);
                // No game-side event is sent for interstitials; only the ready flag and the
                // analytics event record the cache.
                chartboostFullscreenHasReady = true;
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                Log.e("com.seltenix.advertisement.VideoAd", "didFailToLoadInterstitial++location:" + location + "++error：" + error.name());
                Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location == null ? "null" : location) + " Error: " + error.name());
                UMMobclickController.event("Chartboost_FullScreenAd_onAdFailedToLoad", error.name());  
                // Retries after 45 000 ms, subject to the allow and foreground polling in
                // DelayLoadFullscreen.
                DelayLoadFullscreen(FULLSCREEN_LOAD_INTERVAL_TIME);
            }

            @Override
            public void didDismissInterstitial(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didDismissInterstitial++location:" + location);
                Log.i(TAG, "DID DISMISS INTERSTITIAL: " + (location == null ? "null" : location));
            }

            @Override
            public void didCloseInterstitial(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didCloseInterstitial++location:" + location);
                isFullscreenhasShow = false;
                Log.i(TAG, "DID CLOSE INTERSTITIAL: " + (location == null ? "null" : location));
                UMMobclickController.event("Chartboost_FullScreenAd_OnAdClosed", null);
                // A 0 ms delay means the next interstitial is requested with no added wait once
                // ads are allowed and the app is in the foreground.
                DelayLoadFullscreen(FULLSCREEN_CLOSE_LOAD_INTERVAL_TIME);
            }

            @Override
            public void didClickInterstitial(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didClickInterstitial++location:" + location);
                Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location == null ? "null" : location));
                UMMobclickController.event("Chartboost_FullScreenAd_OnAdClicked", null);
            }

            @Override
            public void didDisplayInterstitial(String location) {
                Log.e("com.seltenix.advertisement.VideoAd", "didDisplayInterstitial++location:" + location);
					// Marks an interstitial as on screen until didCloseInterstitial clears it.
					isFullscreenhasShow = true;
                Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location == null ? "null" : location));
                UMMobclickController.event("Chartboost_FullScreenAd_OnAdOpened", null);
            }

            @Override
            public void didFailToRecordClick(String uri, CBError.CBClickError error) {
                Log.e("com.seltenix.advertisement.VideoAd", "didFailToRecordClick++uri:" + uri + "++error：" + error.name());
                Log.i(TAG, "DID FAILED TO RECORD CLICK " + (uri == null ? "null" : uri) + ", error: " + error.name());
            }
       };	
	}
}
