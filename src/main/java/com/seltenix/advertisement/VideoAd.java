/*
 * Coordinates rewarded video ads across AppLovin, AdMob, IronSource and the Unity3dAd,
 * ChartBoostAd and FullscreenAd helpers for a Cocos2d-x game, keeping all of its state in static
 * fields. Init sets up each network whose Protocol.isOpen flag and key allow it. Load then
 * schedules a load for each network through Protocol.runOnUIThread. The SDK listeners below flip
 * per-network ready flags and forward lifecycle events to native code through
 * Cocos2dxHelper.sendCustomEventToCpp, and their failure and close callbacks call the matching
 * load method again, so each network keeps refilling itself. ShowVideo picks one ready network,
 * either from Protocol's weight-sorted list or in a fixed order, while isVideoReady answers
 * whether any source could be shown; Load and ShowVideo find little to do until Init has created
 * the ad objects and start flags.
 */
package com.seltenix.advertisement;

import android.os.Build;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.seltenix.controller.MyAdView;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class VideoAd {
	private static final String TEST = "TAG_VIDEO";

	private static String TAG = VideoAd.class.getName() + "LKCTAG";

	/**
	 * Created in Init only when the AppLovin flag is on and Protocol.sApplovinAppKey is non-empty;
	 * loadApplovin, ShowVideo and isVideoReady all treat null as AppLovin being off.
	 */
	private static AppLovinIncentivizedInterstitial sApplovinVideoAd;

	/**
	 * Passed along with each load runnable to Protocol.runOnUIThread; each loader logs "wait" when
	 * it schedules and "start" when the runnable runs.
	 */
	private static int LOAD_INTERVAL = 5000;

	/**
	 * Allows FullscreenAd as the last fallback in ShowVideo and isVideoReady; nothing in this
	 * class changes it.
	 */
	private static boolean sEnableFullscreenShow = true;

	private static long sInterval = 0;
	private static long sLastTimeMillis = System.currentTimeMillis();

	/**
	 * Each ready flag is cleared when a load is scheduled and set by the SDK load callback, or set
	 * directly when the SDK already holds a loaded ad.
	 */
	private static boolean sAppLovinHasReady = false;
	private static boolean sAdmobHasReady = false;
	private static boolean sIronSoucrecHasReady = false;
	private static boolean sUnityHasReady = false;
	private static boolean sStartAppHasReady = false;

	/**
	 * Obtained from MobileAds in Init after initialization; Destroy calls destroy() on it but
	 * leaves the reference set.
	 */
	private static RewardedVideoAd admobVideoAd;

	/**
	 * Set true on an AdMob or IronSource reward, on AppLovin display, or when the fullscreen
	 * fallback is forced; AppLovin's hide resets it, and onCreate reads it to decide whether to
	 * show again.
	 */
	public static boolean isVideohasShow = false;

	/**
	 * onCreate reads this to rerun Init after the activity is recreated.
	 */
	public static boolean isAlreadyInit = false; // 是否已经video初始化

	/**
	 * Set by Load so that onCreate can reload after the activity is recreated.
	 */
	public static boolean isAlreadyLoad = false;

	private static String unityPlacementId = "rewardedVideo";

	/**
	 * On success marks AppLovin ready and tells native code a video arrived; on failure it
	 * schedules another preload, so a failing network keeps retrying through loadApplovin.
	 */
	private static AppLovinAdLoadListener pApplovinAdLoadListener = new AppLovinAdLoadListener() {

		@Override
		public void adReceived(AppLovinAd appLovinAd) {
			Log.i(TAG, "AppLovin Video received ");
			UMMobclickController.event("Applovin_VideoAd_onAdLoaded", "");
			sAppLovinHasReady = true;
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive");
		}

		@Override
		public void failedToReceiveAd(int errorCode) {
			Log.e(TAG, "AppLovin Video not received " + String.valueOf(errorCode));
			UMMobclickController.event("Applovin_VideoAd_onAdFailedToLoad", String.valueOf(errorCode));
			
			loadApplovin();

		}
	};
	/**
	 * Load success sets the AdMob ready flag, and both load failure and close schedule loadAdmob
	 * again; the reward callback marks isVideohasShow and sends onVideoCompleted to native code.
	 */
	private static RewardedVideoAdListener pAdmobAdLoadListener = new RewardedVideoAdListener() {
		
		@Override
		public void onRewardedVideoStarted() {
			UMMobclickController.event("com_admob_lib_VideoAd_onAdStarted", "com_admob_lib_onStarted");
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdStart");
		}
		
		@Override
		public void onRewardedVideoAdOpened() {
			UMMobclickController.event("com_admob_lib_VideoAd_onAdOpened", "com_admob_lib_VideoAdOpened");
		}
		
		@Override
		public void onRewardedVideoAdLoaded() {
			sAdmobHasReady = true;
			UMMobclickController.event("com_admob_lib_VideoAd_onAdLoad", "");
		}
		
		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {
			Log.i(TAG,  "admob onVideoFail code:" + errorCode);
			UMMobclickController.event("com_admob_lib_VideoAd_onAdFailedToLoad", "" + errorCode);
			Log.e(TAG, "onFailedReceiveadmobVideo");
			loadAdmob();
		}
		
		@Override
		public void onRewardedVideoAdClosed() {
			UMMobclickController.event("Admob_VideoAd_onVideoClosed", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden");
			loadAdmob();
		}
		
		@Override
		public void onRewardedVideoAdLeftApplication() {
			UMMobclickController.event("admob_VideoAd_onAdLeftApplication", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked");
		}
		
		@Override
		public void onRewarded(RewardItem rewardItem) {
			Log.i(TAG, "Admob onVideoCompleted ");
			isVideohasShow = true;
			UMMobclickController.event("Admob_VideoAd_onVideoCompleted", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
		}
	};
	
	/**
	 * Follows the AdMob listener's pattern; close and show failure call loadIronSource, which
	 * re-registers this listener and rereads availability.
	 */
	private static RewardedVideoListener pIronSourceAdLoadListener = new RewardedVideoListener() {
		@Override
		public void onRewardedVideoAdOpened() {
			UMMobclickController.event("com_ironSource_lib_VideoAd_onAdOpened", "com_ironSource_lib_VideoAdOpened");
		}
		
		@Override
		public void onRewardedVideoAdStarted() {
			UMMobclickController.event("com_ironSource_lib_VideoAd_onAdStarted", "com_ironSource_lib_VideoAd_onAdStarted");
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdStart");
		}
		
		@Override
		public void onRewardedVideoAdEnded() {
		
		}
		
		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			Log.i(TAG, "ironSource onVideoCompleted ");
			isVideohasShow = true;
			UMMobclickController.event("ironSource_VideoAd_onVideoCompleted", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
		}
		
		@Override
		public void onRewardedVideoAdClosed() {
			UMMobclickController.event("IronSource_VideoAd_onVideoClosed", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden");
			loadIronSource();
		}
		
		@Override
		public void onRewardedVideoAvailabilityChanged(boolean available) {
			Log.i(TAG, "onRewardedVideoAvailabilityChanged :" + available);
			sIronSoucrecHasReady = true;
			UMMobclickController.event("com_ironSource_lib_VideoAd_onAdLoad", "");
		}
		
		@Override
		public void onRewardedVideoAdClicked(Placement placement) {
			UMMobclickController.event("ironSource_VideoAd_onAdLeftApplication", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked");
		}
		
		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
			Log.i(TAG, "IronSource onVideoFail code:" + ironSourceError.getErrorCode());
			UMMobclickController.event("com_ironSource_lib_VideoAd_onAdFailedToLoad", "" + ironSourceError.getErrorCode());
			Log.e(TAG, "onIronSourceFailedReceiveadmobVideo");
			loadIronSource();
		}
	};

	/**
	 * Display marks a video as shown; hide clears that, schedules a new AppLovin preload and then
	 * tells native code that the ad is gone.
	 */
	private static AppLovinAdDisplayListener pAppLovinAdDisplayListener = new AppLovinAdDisplayListener() {

		@Override
		public void adHidden(AppLovinAd appLovinAd) {
			isVideohasShow = false;
			Log.i(TAG, "AppLovin onVideoAdHidden ");
			UMMobclickController.event("Applovin_VideoAd_onAdClosed", null);

			loadApplovin();
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden");
		}

		@Override
		public void adDisplayed(AppLovinAd appLovinAd) {
			isVideohasShow = true;
			Log.i(TAG, "AppLovin onVideoAdDisplayed ");
			UMMobclickController.event("Applovin_VideoAd_onAdOpened", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed");
		}
	};
	private static AppLovinAdClickListener pAppLovinAdClickListener = new AppLovinAdClickListener() {

		@Override
		public void adClicked(AppLovinAd appLovinAd) {
			Log.i(TAG, "AppLovin onVideoAdClicked ");
			UMMobclickController.event("Applovin_VideoAd_onAdLeftApplication", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked");
		}
	};
	/**
	 * Only a verified reward sends onVideoCompleted; quota, rejection, validation failure and
	 * decline are only logged, so native code gets no completion for them.
	 */
	private static AppLovinAdRewardListener pAppLovinAdRewardListener = new AppLovinAdRewardListener() {
		@Override
		public void userRewardVerified(AppLovinAd ad, Map response) {
			Log.i(TAG, "AppLovin onVideoCompleted ");
			UMMobclickController.event("Applovin_VideoAd_onVideoCompleted", null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
		}

		@Override
		public void userOverQuota(AppLovinAd ad, Map response) {
			Log.i(TAG, "AppLovin userOverQuota ");
		}

		@Override
		public void userRewardRejected(AppLovinAd ad, Map response) {
			Log.i(TAG, "AppLovin userRewardRejected ");
		}

		@Override
		public void validationRequestFailed(AppLovinAd ad, int errorCode) {
			Log.i(TAG, "AppLovin validationRequestFailed " + String.valueOf(errorCode));
		}

		@Override
		public void userDeclinedToViewAd(AppLovinAd ad) {
			Log.i(TAG, "AppLovin userDeclinedToViewAd ");
		}
	};
	/**
	 * Passed to AppLovin in ShowVideo; both playback callbacks only log.
	 */
	private static AppLovinAdVideoPlaybackListener pAppLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {

		public void videoPlaybackBegan(AppLovinAd ad) {
			Log.i(TAG, "AppLovin videoPlaybackBegan ");
		}

		public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
			Log.i(TAG, "AppLovin videoPlaybackEnded ");
		}
	};

	/**
	 * Runs the network setup on the UI thread, then creates MyAdView and registers the
	 * common-command listener on the calling thread. MyAdView receives Protocol.sActivity as it
	 * stands when Init is called, because the runnable that reassigns that field may not have run
	 * yet.
	 */
	static public void Init() {
		Log.d(TAG, "init VideoAd");
		isAlreadyInit = true;
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Reads available memory from the second entry of ApplicationInfo.getTotalMemory,
				// parsing it only when it contains "MB": "120MB" becomes 120, which is at most 150
				// and so marks low memory, while any other format or a parse error leaves the flag
				// false.
				boolean isVideoLowMerroy=false;
                try {
					String availMerrory = ApplicationInfo.getTotalMemory(Protocol.sActivity)[1];
					if (availMerrory.indexOf("MB") != -1) {
						float availMb = Float.valueOf(availMerrory.replace("MB", ""));
						if (availMb <= 150) {
							isVideoLowMerroy = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
					// 低版本且内存不足时只启用admob
					if (Build.VERSION.SDK_INT < 23&&isVideoLowMerroy) {
						// Only AdMob is set up on this path; the Unity and Chartboost start flags
						// are not touched, so they keep any earlier value.
						Protocol.sActivity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
						boolean enableadmob = Protocol.isOpen("enable_Admob_video_ad", "enable_Admob_video_ad");
						Log.i(TAG, "enable_Admob_video_ad : " + enableadmob);
						if (enableadmob == true) {
							Log.d(TAG, "admob_video_start");
							if (false == TextUtils.isEmpty(Protocol.sAdmobVideoUnitId)) {
								Log.d(TAG, "admob_video是不是null false");
								try {
									// Any exception from MobileAds is caught and printed, leaving
									// admobVideoAd as it was, so loadAdmob skips AdMob while it
									// stays null.
									MobileAds.initialize(Protocol.sActivity, Protocol.sAdmobVideoUnitId);
									admobVideoAd = MobileAds.getRewardedVideoAdInstance(Protocol.sActivity);
								} catch (Exception error) {
									error.printStackTrace();
								}
							}
						} else {
							Log.e(TAG, "not start ApplovinVideo");
						}

					}else{
				// Each network is set up separately behind its own Protocol.isOpen flag, so
				// turning one network off does not stop the others.
				Protocol.sActivity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();

				// enable_Admob_video_start:是否开启admob视频广告
				
					boolean enableadmob = Protocol.isOpen("enable_Admob_video_ad", "enable_Admob_video_ad");
					Log.i(TAG, "enable_Admob_video_ad : " + enableadmob);
					if (enableadmob == true) {
						Log.d(TAG, "admob_video_start");
						if (false == TextUtils.isEmpty(Protocol.sAdmobVideoUnitId)) {
							Log.d(TAG, "admob_video是不是null false");
							try {
								MobileAds.initialize(Protocol.sActivity, Protocol.sAdmobVideoUnitId);
								admobVideoAd = MobileAds.getRewardedVideoAdInstance(Protocol.sActivity);
							} catch (Exception error) {
								error.printStackTrace();
							}
						}
					} else {
						Log.e(TAG, "not start admobVideo");
					}
					boolean enableIronSource = Protocol.isOpen("enable_IronSource_video_ad", "enable_IronSource_video_ad");
					Log.i(TAG, "enable_IronSourceb_video_ad : " + enableIronSource);
					if (enableIronSource == true) {
						Log.d(TAG, "IronSource_video_start");
						if (false == TextUtils.isEmpty(Protocol.sIronSourceAppKey)) {
							Log.d(TAG, "IronSource_video是 Protocol.sIronSourceAppKey:"+Protocol.sIronSourceAppKey);
							try {
								// The advertising id becomes IronSource's user id before init, and
								// only the rewarded video unit is initialised.
								String id = IronSource.getAdvertiserId(Protocol.sActivity);
								IronSource.setUserId(id);
								IronSource.init(Protocol.sActivity, Protocol.sIronSourceAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
								IronSource.shouldTrackNetworkState(Protocol.sActivity,true);
							} catch (Exception error) {
								error.printStackTrace();
							}
						}
					} else {
						Log.e(TAG, "not start IronSourceVideo");
					}
				// enable_UnityAd_video_start:是否开启Unity视频广告
				
					boolean enableUnityAd = Protocol.isOpen("enable_UnityAd_video_ad", "enable_UnityAd_video_ad");
					Log.i(TAG, "enable_unit3d_video_ad : " + enableUnityAd);
					if (enableUnityAd == true) {
						// loadUnity later checks the start flag set here before it requests a
						// video.
						Unity3dAd.init(Protocol.sActivity);
						Unity3dAd.setIsUnityVideoStart(true);
						Log.i(TAG, "startUnityVideo");
					} else {
						Unity3dAd.setIsUnityVideoStart(false);
						Log.e(TAG, "not start UnityVideo");
					}
				// enable_Applovin_video_start:是否开启Applovin视频广告
				
					boolean enableapplovin = Protocol.isOpen("enable_Applovin_video_ad", "enable_Applovin_video_ad");
					Log.i(TAG, "enable_Applovin_video_ad : " + enableapplovin);
					if (enableapplovin == true) {
						Log.d(TAG, "Applovin_video_start");
						if (false == TextUtils.isEmpty(Protocol.sApplovinAppKey)) {
							Log.d(TAG, "Applovin_video是不是false");
							// Only the incentivized interstitial object is created here; the first
							// preload waits for loadApplovin.
							sApplovinVideoAd = AppLovinIncentivizedInterstitial.create(Protocol.sActivity.getApplicationContext());
						}
					} else {
						Log.e(TAG, "not start ApplovinVideo");
					}
				
				// enable_chartboost_video_start:是否开启 Chartboost视频广告
				boolean enablechartboost = Protocol.isOpen("enable_chartboost_video_ad", "enable_chartboost_video_ad");
                Log.i(TAG, "enablechartboost : " + enablechartboost);
                Log.i(TAG, "TextUtils.isEmpty(Protocol.sChartboostId) : " +  TextUtils.isEmpty(Protocol.sChartboostId));
                Log.i(TAG, "TextUtils.isEmpty(Protocol.sChartboostSignature) : " +  TextUtils.isEmpty(Protocol.sChartboostSignature));

                // Chartboost needs its flag plus a non-empty id and signature; the start flag
                // recorded here is read by loadChartboost and by ShowVideo's early guard.
                if (enablechartboost == true && false == TextUtils.isEmpty(Protocol.sChartboostId) && false == TextUtils.isEmpty(Protocol.sChartboostSignature)) {
					ChartBoostAd.setIsChartboostVideoStart(true);
					Log.i(TAG, "startChartboostVideo");
				} else {
					ChartBoostAd.setIsChartboostVideoStart(false);
					Log.e(TAG, "not start ChartboostVideo");
				}
				
			}
                }
		});
		Log.e("测试", "myAdView 111111111111111111");
		myAdView = new MyAdView(Protocol.sActivity);

		CommmonControlLister commmonControlLister = new CommmonControlLister();
		ApplicationInfo.setOnCommonControlLister(commmonControlLister);
	}

	public static void setSoundEnble(boolean play) {
		// Mutes AdMob app-wide when play is false and unmutes it when play is true; the other
		// networks are not touched.
		MobileAds.setAppMuted(!play);
	}

	/**
	 * Replays setup after the activity is recreated: Init and Load rerun only if they ran before,
	 * and ShowVideo is called when a source is ready and a video had been shown, either here or
	 * through Chartboost.
	 */
	public static void onCreate() {
		if (true == isAlreadyInit) {
			Init();
		}
		if (true == isAlreadyLoad) {
			Load();
		}
		if ((true == isVideoReady()) && ((true == isVideohasShow) || ChartBoostAd.isVideohasShow())) {
			ShowVideo();
		}
	}

	/**
	 * Drops the AppLovin object, destroys the AdMob instance and resets the AppLovin, StartApp,
	 * AdMob and Unity ready flags plus Chartboost and Unity start, ready and init state. AppLovin,
	 * Unity and Chartboost need Init again before they can load.
	 */
	static public void Destroy() {

		if (null != sApplovinVideoAd) {
			sApplovinVideoAd = null;
		}
		if(null != admobVideoAd){
			admobVideoAd.destroy();
		}
		sAppLovinHasReady = false;
		sStartAppHasReady = false;
		sAdmobHasReady = false;
		sUnityHasReady = false;

		ChartBoostAd.setIsChartboostVideoStart(false);
		ChartBoostAd.setChartboostVideoHasReady(false);
		ChartBoostAd.setIsChartboostHasInit(false);
		
		Unity3dAd.setIsUnityVideoStart(false);
		Unity3dAd.setUnityVideoHasReady(false);
		Unity3dAd.setIsUnityHasInit(false);
	}
	
	/**
	 * Records that loading was requested and schedules a load for every network; each loader
	 * clears its own flag first, so the AdMob and AppLovin ready flags read false until new loads
	 * report back.
	 */
	static public void Load() {
		
		isAlreadyLoad = true;
		loadAdmob();
		loadApplovin();
		loadStartApp();
		loadChartboost();
		loadUnity();
		loadIronSource();
	}
	/**
	 * If AdMob already holds a loaded ad the flag is set at once. Otherwise a request goes out
	 * with Protocol.sVideoAdRequest, or with a default AdRequest when that is null, and the
	 * listener is attached so onRewardedVideoAdLoaded can set the flag. Nothing happens while
	 * admobVideoAd is null.
	 */
	private static void loadAdmob() {
		Log.i(TAG, "loadAdmob wait");
		sAdmobHasReady = false;

		Protocol.runOnUIThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "loadAdmob start");
				if (admobVideoAd != null) {

					if (admobVideoAd.isLoaded()) {
						sAdmobHasReady = true;
					} else {
						if (Protocol.sVideoAdRequest != null) {
							admobVideoAd.loadAd(Protocol.sAdmobVideoUnitId, Protocol.sVideoAdRequest);
						}else{
							admobVideoAd.loadAd(Protocol.sAdmobVideoUnitId, new AdRequest.Builder().build());
						}
						admobVideoAd.setRewardedVideoAdListener(pAdmobAdLoadListener);
					}

				}
			}

		}, LOAD_INTERVAL);
	}
	
	/**
	 * No explicit load request is made; this re-registers the listener and sets the flag if a
	 * video is already available, leaving later availability to
	 * onRewardedVideoAvailabilityChanged.
	 */
	private static void loadIronSource() {
		Log.i(TAG, "loadIronSource wait");
		sIronSoucrecHasReady = false;
		
		Protocol.runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				Log.i(TAG, "loadIronSource start");
				IronSource.setRewardedVideoListener(pIronSourceAdLoadListener);
				if (IronSource.isRewardedVideoAvailable()) {
					sIronSoucrecHasReady = true;
				}
				
				
			}
			
		}, LOAD_INTERVAL);
	}

	/**
	 * Installs an IronSource log listener that echoes tag, message and level, then asks MyAdView
	 * to load the given urls only when it has no showable video, so a ready custom ad is not
	 * replaced.
	 */
	private static void loadMyAd(final List<String> urls) {
		Log.i(TAG, "loadMyad wait");
		IronSource.setLogListener(new LogListener() {
			@Override
			public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String message, int logLevel) {
				Log.e(TAG, "ironSourceTag"+ironSourceTag.toString()	);
				Log.e(TAG, "s" + message);
				Log.e(TAG, "i" + logLevel);
			}
		});
		Protocol.runOnUIThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "loadMyad start");
				if (myAdView != null) {
					if (!myAdView.isVideoCanShow()) {
					    Log.i("测试","loadMyad 2222222222");
						myAdView.loadAd(urls);
					}
				}
			}

		}, LOAD_INTERVAL);
	}

	/**
	 * Clears Unity's ready state, then requests a video only if Init enabled Unity.
	 */
	private static void loadUnity() {
		Log.i(TAG, "loadUnity wait");
		Unity3dAd.setUnityVideoHasReady(false);

		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "loadUnity start");
				if (Unity3dAd.isUnityVideoStart()) {
					Unity3dAd.loadUnityVideo();
				}
			}
		}, LOAD_INTERVAL);
	}

	/**
	 * Preloads only when the SDK has no ad ready; an ad that is already ready sets the flag at
	 * once without a new request.
	 */
	private static void loadApplovin() {
		Log.i(TAG, "loadApplovin wait");
		sAppLovinHasReady = false;

		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "loadApplovin start");
				Log.i(TAG, "sApplovinVideoAd :" + String.valueOf(sApplovinVideoAd));
				if (sApplovinVideoAd != null) {
					if (sApplovinVideoAd.isAdReadyToDisplay()) {
						sAppLovinHasReady = true;
					} else {
						sApplovinVideoAd.preload(pApplovinAdLoadListener);
					}
				}
			}
		}, LOAD_INTERVAL);

	}

	/**
	 * Only clears the StartApp flag; no request is made.
	 */
	private static void loadStartApp() {
		Log.i(TAG, "loadStartApp wait");
		sStartAppHasReady = false;

	}

	/**
	 * Clears the Chartboost ready flag, then requests a video only while the start flag from Init
	 * is set.
	 */
	static public void loadChartboost() {
		Log.i(TAG, "loadChartboost wait");
		ChartBoostAd.setChartboostVideoHasReady(false);

		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "ChartBoostAd.isChartboostVideoStart() :" + ChartBoostAd.isChartboostVideoStart());
				if (ChartBoostAd.isChartboostVideoStart()) {
					ChartBoostAd.loadChartboostVideo();
				}
			}
		}, LOAD_INTERVAL);

	}
	//激励视频类
    public static  void ShowMyCustomAdVideoAd(){
		// Shows the custom MyAdView video on the UI thread and does nothing when the view is
		// missing or has nothing to show.
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (myAdView != null) {
					if (myAdView.isVideoCanShow()) {
						Log.i(TAG, "显示自定义广告");
						myAdView.showVideo();

					}
				}
			}
		});

	}
	/**
	 * Chooses and shows at most one rewarded video, with the choice made on the UI thread.
	 */
	static public void ShowVideo() {
		Log.i(TAG, "显示视频广告");
		Log.i(TAG, "ShowVideo wait 0");
		// Returns before scheduling anything when AppLovin was not created, Chartboost was not
		// started and the fullscreen fallback is unavailable; AdMob, Unity and IronSource are then
		// not tried either.
		if ((sApplovinVideoAd == null) && (false == ChartBoostAd.isChartboostVideoStart())
				&& ((false == sEnableFullscreenShow) || (false == FullscreenAd.IsReady()))) {
			Log.i(TAG, "ShowVideo error, no init");
			return;
		}
		Log.i(TAG, "ShowVideo wait");
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "ShowVideo start");
				boolean isShowAppLovinVideo = true;
				boolean isShowCharbootsVideo = true;
				boolean isShowUnit3DViewo = true;
				boolean isIronSource = true;
				// Memory gating: at most 100MB blocks Unity and AppLovin, and at most 150MB also
				// blocks Chartboost. For example, 120MB blocks only Chartboost, while 90MB blocks
				// all three; AdMob and IronSource are never blocked.
				try {
					String availMerrory = ApplicationInfo.getTotalMemory(Protocol.sActivity)[1];
					if (availMerrory.indexOf("MB") != -1) {
						float availMb = Float.valueOf(availMerrory.replace("MB", ""));
						if (availMb <= 100) {
							isShowUnit3DViewo = false;
							isShowAppLovinVideo = false;
						}
						if (availMb <= 150) {
							isShowCharbootsVideo = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				//按权重排序选择广告
				if(Protocol.isUseWeightArithmetic()){
					// Walks Protocol's sorted list in order and shows the first network that is
					// both ready and allowed by memory, counting the show on its AdInfo and
					// returning at once. A ready network blocked by memory only sets isLowMerroy,
					// and the walk moves on to the next entry.
					ArrayList<AdInfo> lAdList =Protocol.getSortVedioAdList();
					boolean isLowMerroy=false;
					for (int iIndex = 0; iIndex < lAdList.size(); iIndex++) {
						AdInfo pAdInfo= lAdList.get(iIndex);
						Log.e(TAG, "当前匹配的广告:" + pAdInfo.getName());

						switch (pAdInfo.getName()){
							case "Admob":
								Log.d(TAG, "(sAdmobVideoAd != null && true == admobVideoAd.isLoaded()) :" + ((admobVideoAd != null) && (true == admobVideoAd.isLoaded())));
								if ((admobVideoAd != null) && (true == admobVideoAd.isLoaded())) {
									try{
										Log.d(TAG, "显示admob 视频广告");
										UMMobclickController.event("Ad_Video_onVideoShow", null);

										isLowMerroy=false;
										sStartAppHasReady = false;
										// If show() throws, the exception is printed and the loop
										// moves on to the next network.
										admobVideoAd.show();
										pAdInfo.addShowCount();
										return;
									}catch (Exception e){
										e.printStackTrace();
										Log.e("测试",e.getMessage());
									}

								}
								break;
							case "Unity3d":
								if (Unity3dAd.isUnityVideoCanShow()) {
									if(isShowUnit3DViewo){
										Log.d(TAG, "显示" + pAdInfo.getName()+"视频广告");
										UMMobclickController.event("Ad_Video_onVideoShow", null);
										Unity3dAd.setUnityVideoHasReady(false);
										Unity3dAd.showUnityVideo();
										pAdInfo.addShowCount();
										return;
									}else{
										isLowMerroy=true;
									}
								}
								break;
							case "Applovin":

								if ((sApplovinVideoAd != null) && (true == sAppLovinHasReady)) {
								    Log.d(TAG, "显示applovoin视频广告");
									if(isShowAppLovinVideo){
										UMMobclickController.event("Ad_Video_onVideoShow", null);

										// Clearing the flag before showing keeps isVideoReady and
										// ShowVideo from offering AppLovin again until adHidden's
										// reload reports back.
										sAppLovinHasReady = false;
										sApplovinVideoAd.show(Protocol.sActivity,
												pAppLovinAdRewardListener,
                                                pAppLovinAdVideoPlaybackListener,
												pAppLovinAdDisplayListener,
                                                pAppLovinAdClickListener);
										pAdInfo.addShowCount();
										return;
									}else{
										isLowMerroy=true;
									}
								}
								break;
							case "Chartboost":
								Log.d(TAG, "ChartBoostAd.isChartboostVideoCanShow() :" + ChartBoostAd.isChartboostVideoCanShow());
								if (ChartBoostAd.isChartboostVideoCanShow()) {
									if(isShowCharbootsVideo){
										UMMobclickController.event("Ad_Video_onVideoShow", null);

										Log.d(TAG, "显示" + pAdInfo.getName()+"视频广告");
										ChartBoostAd.setChartboostVideoHasReady(false);
										ChartBoostAd.showChartboostVideo();
										pAdInfo.addShowCount();
										return;
									}else{
										isLowMerroy=true;
									}
								}
								break;
							case "IronSource":
								Log.d(TAG, "IronSource.isRewardedVideoAvailable() :" + IronSource.isRewardedVideoAvailable());
								if (IronSource.isRewardedVideoAvailable()) {
									if(isIronSource){
										UMMobclickController.event("IronSource_Video_onVideoShow", null);

										Log.d(TAG, "显示" + pAdInfo.getName()+"视频广告");
										IronSource.showRewardedVideo();
										pAdInfo.addShowCount();
										return;
									}else{
										isLowMerroy=true;
									}
								}
								break;
							default:
							    Log.d(TAG,"什么都没有");
							    break;
						}

					}

					// If nothing was shown and any ready network was skipped for memory, native
					// code receives OnShowVideoFailByLowMemorry and the fullscreen fallback is not
					// tried.
					if(isLowMerroy){
						Cocos2dxHelper.sendCustomEventToCpp("OnShowVideoFailByLowMemorry");
						return;
					}

					// The fullscreen fallback counts as a completed video immediately:
					// onVideoCompleted is sent right after ForcedShow, without waiting for any
					// callback.
					if ((sEnableFullscreenShow == true) && (FullscreenAd.IsReady())) {
						FullscreenAd.ForcedShow();
						isVideohasShow = true;
						Log.i(TAG, "FullscreenAd.ForcedShow onVideoCompleted ");
						UMMobclickController.event("FullscreenAd_ForcedShow_onVideoCompleted", null);
						Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
						return;
					}

					Log.e(TAG, "ShowVideo error, no ready");




				}else{
					// Uses a fixed order of AppLovin, Unity, Chartboost, IronSource, then
					// fullscreen, and AdMob is not part of it. A memory-blocked network falls
					// through to the next one without any low-memory event.
					if ((sApplovinVideoAd != null) && (true == sAppLovinHasReady) && isShowAppLovinVideo) {
						sAppLovinHasReady = false;
						sApplovinVideoAd.show(Protocol.sActivity,
								pAppLovinAdRewardListener,
								pAppLovinAdVideoPlaybackListener,
								pAppLovinAdDisplayListener,
								pAppLovinAdClickListener);
					} else if (Unity3dAd.isUnityVideoCanShow() && isShowUnit3DViewo) {
						Log.i(TAG, "show unity!");
						Unity3dAd.setUnityVideoHasReady(false);
						Unity3dAd.showUnityVideo();
					} else if (isShowCharbootsVideo && ChartBoostAd.isChartboostVideoCanShow()) {
						ChartBoostAd.setChartboostVideoHasReady(false);
						ChartBoostAd.showChartboostVideo();
					} else if (isIronSource && IronSource.isRewardedVideoAvailable()) {
						IronSource.showRewardedVideo();
					} else if ((sEnableFullscreenShow == true) && (FullscreenAd.IsReady())) {
						FullscreenAd.ForcedShow();
						isVideohasShow = true;
						Log.i(TAG, "FullscreenAd.ForcedShow onVideoCompleted ");

						UMMobclickController.event("FullscreenAd_ForcedShow_onVideoCompleted", null);
						Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
					} else {
						Log.e(TAG, "ShowVideo error, no ready");
					}
				}
			}
		});
	}

	//自定义广告是否可以显示
	public static boolean isMyCustomAdVideoReady(){
		// True only when MyAdView exists and reports a showable video, which is the same test
		// ShowMyCustomAdVideoAd applies.
		boolean isVideoReady = false;
		if (myAdView != null) {
			if (myAdView.isVideoCanShow()) {
				isVideoReady = true;
				Log.i(TAG, "自定义广告能显示");

            }
       }
	 		return isVideoReady;
	}

	/**
	 * Checks AppLovin, AdMob, Chartboost, fullscreen, Unity and IronSource in that order. The
	 * memory limits that ShowVideo applies are not considered here, so this can return true while
	 * ShowVideo shows nothing.
	 */
	public static boolean isVideoReady() {
		boolean isVideoReady = false;
		Log.e(TAG, "sApplovinVideoAd :" + (sApplovinVideoAd != null) + "+sAppLovinHasReady :" + sAppLovinHasReady);
		if ((sApplovinVideoAd != null) && (true == sAppLovinHasReady)) {
			Log.d(TAG, "Applovin视频广告加载完成,可以显示");
			isVideoReady = true;
		} else if ((admobVideoAd != null) && sAdmobHasReady) {
			Log.d(TAG, "admob视频广告加载完成,可以显示");
			isVideoReady = true;
		} else {
			Log.e(TAG, "ChartBoostAd.isChartboostVideoCanShow() :" + ChartBoostAd.isChartboostVideoCanShow());
			if (ChartBoostAd.isChartboostVideoCanShow()) {
				Log.d(TAG, "ChartBoostAd视频广告加载完成,可以显示");
				isVideoReady = true;
			}  else {
				Log.e(TAG, "sEnableFullscreenShow :" + sEnableFullscreenShow + "++FullscreenAd.IsReady() :"
						+ FullscreenAd.IsReady());

					if ((sEnableFullscreenShow == true) && (FullscreenAd.IsReady())) {
						isVideoReady = true;
						Log.i(TAG, "ShowVideo find FullscreenAd.IsReady");
					}else if (Unity3dAd.isUnityVideoCanShow()) {
						Log.d(TAG, "ChartBoostAd视频广告加载完成,可以显示");
						isVideoReady = true;
					}else if(IronSource.isRewardedVideoAvailable()){
						Log.d(TAG, "IronSource视频广告加载完成,可以显示");
						isVideoReady = true;

					}

			}
		}
		return isVideoReady;
	}


	/**
	 * Created in Init; loadMyAd, ShowMyCustomAdVideoAd and isMyCustomAdVideoReady skip their work
	 * while it is null.
	 */
	private static MyAdView myAdView;

	/**
	 * Registered in Init as ApplicationInfo's common-command listener; it only logs each command
	 * it receives.
	 */
	private static class CommmonControlLister implements ApplicationInfo.CommonControlLister {

		@Override
		public void onCommonComand(String comand) {
			Log.e("测试", "可以调用到么:" + comand);

		}
	}
	/**
	 * Empty lifecycle hooks; the video networks get no resume or pause handling in this class.
	 */
	static public void Resume() {
	}

	static public void Pause() {
	}
}
