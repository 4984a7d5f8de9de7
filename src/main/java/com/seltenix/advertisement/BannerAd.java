/*
 * Keeps a single banner slot filled from four ad networks: AdMob, AppLovin, Facebook Audience
 * Network and ironSource. Init builds each network's view on the UI thread when the config allows
 * it and stacks the AdMob, Facebook and ironSource views in one RelativeLayout laid over the
 * activity. Load then asks every network for an ad, and DelayLoad retries one network after a
 * failure. Load callbacks set per-network ready flags, and Show picks a ready network either by a
 * weighted list or by a fixed order. The static flags isShow and isBannerhasShow are shared by
 * Show, Hide and the listeners so that at most one view is revealed per Show.
 */
package com.seltenix.advertisement;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.EBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * All state is static, so the whole app shares one banner slot, and each method that touches views
 * does so through Protocol.runOnUIThread.
 */
public class BannerAd {
	
	final static String TAGBANNER = "BannerAd";
	private static String TAG = BannerAd.class.getName();
	
	/**
	 * This is evaluated once when the class is first loaded, so Protocol.sActivity must already be
	 * non-null by then, or class initialization fails.
	 */
	private static String packagename = Protocol.sActivity.getPackageName();
	private static Resources resources = Protocol.sActivity.getResources();
	/**
	 * This is the delay in milliseconds (15 s) before DelayLoad reloads a single network that
	 * failed.
	 */
	private static long LOAD_INTERVAL_TIME = 15 * 1000;
	/**
	 * This is the delay in milliseconds (1 s) between Load passing its checks and the four load
	 * requests.
	 */
	private static long First_LOAD_INTERVAL_TIME = 1 * 1000;
	/**
	 * This is the polling period in milliseconds while ads are not allowed or the app is in the
	 * background.
	 */
	private static long JUDGE_ALLOW_LOAD_INTERVAL_TIME = 15 * 1000;
	
	/**
	 * Show sets this, and Hide, HideNoFacebook and Destroy clear it. The load listeners read it so
	 * that a banner finishing after Show is revealed at once.
	 */
	public static boolean isShow = false;
	public static boolean isAdBannerHasReady = false;
	public static boolean isIronSourceBannerHasReady = false;
	public static boolean isStartBannerHasReady = false;
	private static boolean applovinBannerHasReady = false;
	private static boolean isFacebookBannerHasReady = false;
	/**
	 * Once a network's view has been revealed, this makes Show and the other listeners stand down
	 * until Hide or HideNoFacebook clears it.
	 */
	public static boolean isBannerhasShow = false;
	/**
	 * isAlreadyInit and isAlreadyLoad let onCreate repeat Init and Load after they have run once.
	 */
	public static boolean isAlreadyInit = false;
	public static boolean isAlreadyLoad = false;
	/**
	 * Init reads this when it first builds params, and SetPosition updates it.
	 */
	private static boolean alignTop = true;

	private static AdView sAdView = null;
	private static RelativeLayout sLayout = null;
	/**
	 * These layout params are shared by every view added to sLayout, so a change here moves all of
	 * them together.
	 */
	private static RelativeLayout.LayoutParams params = null;
	private static AppLovinInterstitialAdDialog sApplovinBanner=null;
	private static com.facebook.ads.AdView sFacebookBanner = null;
    private static IronSourceBannerLayout sIronSourceBanner = null;

	/**
	 * These codes tell DelayLoad which network to reload.
	 */
	private static final int LOAD_ADMOB = 1;
	private static final int LOAD_APPLOVIN = 2;
	private static final int LOAD_FACEBOOK = 3;
	private static final int LOAD_IRONSOURCE = 4;

	/**
	 * sAppLovinLoadListener fills this, and Show passes it to showAndRender.
	 */
	private static AppLovinAd applovinAd = null;
	private static AppLovinAdDisplayListener appLovinDisplayListener = new AppLovinAdDisplayListener() {
		@Override
		public void adDisplayed(AppLovinAd ad) {
			UMMobclickController.event("AppLovinBanner_onDisplay",null);
			Log.i(TAGBANNER, "ApplovinBanner Displayed: ");
			applovinBannerHasReady = true;
		}
		@Override
		public void adHidden(AppLovinAd ad) {
			UMMobclickController.event("Applovin_BannerAd_OnAdClosed",null);
		}
	};

	/**
	 * AdMob callbacks report to analytics and keep isAdBannerHasReady in step with the request.
	 */
	private static AdListener sAdListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			UMMobclickController.event("Admob_BannerAd_OnAdLoaded",null);
			isAdBannerHasReady = true;
			// The view is revealed only if Show was already asked for and no other network holds
			// the slot. The flag is set first, so later loads from other networks stay hidden.
			if (true==isShow && true != isBannerhasShow) {
				isBannerhasShow = true;
				sAdView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// On failure only AdMob is retried, through DelayLoad, 15 s after the ad and
			// foreground checks pass.
			Log.e(TAG, "admob监听  横幅广告加载失败！  错误信息为："+errorCode);
			UMMobclickController.event("Admob_BannerAd_OnAdFailedToLoad", String.valueOf(errorCode));
			//调用DelayLoad
			DelayLoad(LOAD_ADMOB);
		}

		@Override
		public void onAdOpened() {
			UMMobclickController.event("Admob_BannerAd_OnAdOpened",null);
		}

		@Override
		public void onAdClosed() {
			UMMobclickController.event("Admob_BannerAd_OnAdClosed",null);
		}

		@Override
		public void onAdLeftApplication() {
			UMMobclickController.event("Admob_BannerAd_OnAdClicked",null);
		}
	};
	
	/**
	 * The ironSource callbacks mirror the AdMob ones: reveal on load if Show is pending, otherwise
	 * retry the ironSource banner alone.
	 */
	private static BannerListener sIronSourceListener = new BannerListener() {
		@Override
		public void onBannerAdLoaded() {
			UMMobclickController.event("IronSource_BannerAd_OnAdLoaded",null);
			isIronSourceBannerHasReady = true;
			if (true==isShow && true != isBannerhasShow) {
				isBannerhasShow = true;
				sIronSourceBanner.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onBannerAdLoadFailed(IronSourceError error) {
			Log.e(TAG, "IronSource监听  横幅广告加载失败！  错误信息为："+error.getErrorMessage());
			UMMobclickController.event("IronSource_BannerAd_OnAdFailedToLoad", ""+error.getErrorCode());
			//调用DelayLoad
			DelayLoad(LOAD_IRONSOURCE);
		}

		@Override
		public void onBannerAdClicked() {
			UMMobclickController.event("IronSource_BannerAd_OnAdClicked",null);
		}

		@Override
		public void onBannerAdScreenPresented() {
			UMMobclickController.event("IronSource_BannerAd_OnAdOpened",null);
		}

		@Override
		public void onBannerAdScreenDismissed() {
			UMMobclickController.event("IronSource_BannerAd_OnAdClosed",null);
		}

		@Override
		public void onBannerAdLeftApplication() {
			UMMobclickController.event("IronSource_BannerAd_OnAdClicked",null);
		}
	};
	/** ----------------------AppLovin-------------------------*/
	private static AppLovinAdLoadListener sAppLovinLoadListener = new AppLovinAdLoadListener() {
		// When an AppLovin ad arrives, it is stored and the Cocos2d-x side gets the
		// onBannerAdReceive event. Unlike the other networks, it is not shown here even when
		// isShow is set, so a later Show call displays it.
		@Override
		public void adReceived( AppLovinAd ad ) {
			Log.i(TAGBANNER, "AppLovin BannerAd received ");
			UMMobclickController.event("Applovin_BannerAd_OnAdReceived",null);
			applovinAd = ad;
			applovinBannerHasReady = true;
			Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive");
		}
		@Override
		public void failedToReceiveAd(int errorCode) {
			Log.e(TAGBANNER,"FailloadAppLovinBanner: "+errorCode);
            UMMobclickController.event("Applovin_BannerAd_OnAdFailedToLoad", String.valueOf(errorCode));
			//调用DelayLoad
			DelayLoad(LOAD_APPLOVIN);
		}
	};
	/** ----------------------AppLovin-------------------------*/
    
    /************************** Facebook*************************/
    private static com.facebook.ads.AdListener sFacebookListener = new com.facebook.ads.AdListener() {
		// On a Facebook error, only the Facebook banner is reloaded, through DelayLoad.
		@Override
		public void onError(Ad ad, AdError adError) {
			Log.e(TAG, "facebook监听  横幅广告加载失败！  错误码为："+adError.getErrorCode());
			Log.e(TAG, "facebook监听  横幅广告加载失败！  错误信息为："+adError.getErrorMessage());
			UMMobclickController.event("Facebook_BannerAd_OnAdFailedToLoad", String.valueOf(adError.getErrorCode()));
			//调用DelayLoad
			DelayLoad(LOAD_FACEBOOK);
		}
		@Override
		public void onAdLoaded(Ad ad) {
			Log.i(TAGBANNER, "Facebook BannerAd received ");
			UMMobclickController.event("Facebook_BannerAd_OnAdReceived",null);
			// The Facebook view was created INVISIBLE. This makes it visible only when Show is
			// pending and the slot is free.
			isFacebookBannerHasReady = true;
			if (true==isShow && true != isBannerhasShow) {
				isBannerhasShow = true;
				sFacebookBanner.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onAdClicked(Ad ad) {
			UMMobclickController.event("Facebook_BannerAd_OnAdClicked",null);
		}
		@Override
		public void onLoggingImpression(Ad ad) {
			Log.i(TAGBANNER, "Facebook onLoggingImpression received ");
		}
	};
    /************************** Facebook*************************/
	
	
	/**************************onCreate调用的接口*************************/
	
	public static void Init(){
		// Init may run more than once. Each network's object is created only if its config switch
		// is on, its key is present and it does not exist yet.
		Log.d(TAG, "测试调用banner的初始化");
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				// The flag is set before any view is built, so onCreate repeats Init even if
				// construction throws part way through.
				isAlreadyInit = true;
				

				// Protocol.sActivity is refreshed from Cocos2dxHelper, so the views below are tied
				// to the current activity.
				Protocol.sActivity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();

				boolean enableadmob = Protocol.isOpen("enable_admob_banner_ad", "enable_admob_banner_ad");
				Log.i(BannerAd.class.getName(), "enable_ad mob_ban ner_ad : " + enableadmob);

				// AdMob also needs Protocol.sBannerAdRequest, because loadAdmob passes that
				// request to loadAd.
				if (enableadmob && null != Protocol.sBannerAdRequest && null == sAdView) {
							sAdView = new AdView(Protocol.sActivity);
							sAdView.setAdUnitId(Protocol.sAdmobBannerAppKey);
							Log.e("Platform", "sAdmobBannerAppKey："+Protocol.sAdmobBannerAppKey);
							sAdView.setAdSize(AdSize.SMART_BANNER);
							sAdView.setAdListener(sAdListener);
				}

				boolean enableapplovin = Protocol.isOpen("enable_applovin_banner_ad", "enable_applovin_banner_ad");
				if (enableapplovin && !TextUtils.isEmpty(Protocol.sApplovinAppKey) && null == sApplovinBanner) {
					AppLovinSdk sdk = AppLovinSdk.getInstance( Protocol.sActivity.getApplicationContext() );
					// AppLovin uses an interstitial-dialog object that is never added to sLayout.
					// Show displays it through showAndRender with the stored ad.
					sApplovinBanner = AppLovinInterstitialAd.create( sdk, Protocol.sActivity );
					sApplovinBanner.setAdDisplayListener(appLovinDisplayListener);
					Log.i(TAGBANNER, "startAppLovinBanner");
				}

				boolean enablefacebook = Protocol.isOpen("enable_facebook_banner_ad", "enable_facebook_banner_ad");
				if (enablefacebook && !TextUtils.isEmpty(Protocol.sFacebookBannerId) && null == sFacebookBanner) {
                    sFacebookBanner = new com.facebook.ads.AdView(Protocol.sActivity.getApplicationContext(), Protocol.sFacebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
					sFacebookBanner.setAdListener(sFacebookListener);
					// The view starts INVISIBLE so that loading an ad shows nothing until Show or
					// the listener reveals it.
					sFacebookBanner.setVisibility(View.INVISIBLE);
					Log.i(TAGBANNER, "startAppLovinBanner");
				}

				boolean enableIronSource = Protocol.isOpen("enable_ironSource_banner_ad", "enable_ironSource_banner_ad");
				if (enableIronSource && !TextUtils.isEmpty(Protocol.sIronSourceAppKey) && null == sIronSourceBanner) {
                    IntegrationHelper.validateIntegration(Protocol.sActivity);
                    Log.i(TAGBANNER, "startIronSourceBanner:Protocol.sIronSourceAppKey "+Protocol.sIronSourceAppKey);
                    // The ironSource SDK is initialized for the banner unit before createBanner
                    // and before any loadBanner call.
                    IronSource.init(Protocol.sActivity, Protocol.sIronSourceAppKey, IronSource.AD_UNIT.BANNER);
                    sIronSourceBanner = IronSource.createBanner(Protocol.sActivity, EBannerSize.BANNER);
                    sIronSourceBanner.setBannerListener(sIronSourceListener);
					sIronSourceBanner.setVisibility(View.INVISIBLE);
                    Log.i(TAGBANNER, "startIronSourceBanner");
				}

				// The overlay is built only while sLayout is null. Views that exist at this moment
				// are attached, centered horizontally and pinned to the top or bottom according to
				// alignTop.
				if (null == sLayout) {
					if (null == params){
						params = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
					}
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.addRule(alignTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
					sLayout = new RelativeLayout(Protocol.sActivity);
					if (null != sAdView)
						sLayout.addView(sAdView,params);
					if (null != sFacebookBanner)
						sLayout.addView(sFacebookBanner,params);
                    if (null != sIronSourceBanner)
						sLayout.addView(sIronSourceBanner,params);
					// The layout fills the whole content area and sits over the game's own views.
					Protocol.sActivity.addContentView(sLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT));
				}
			}
		});
		// Afterwards isShow and isBannerhasShow are cleared and the AdMob and AppLovin banners are
		// hidden. The Facebook and ironSource views keep their INVISIBLE state from construction.
		HideNoFacebook();
	}
	
	/**
	 * This repeats Init and Load only if they ran before, hiding the banner in between. The banner
	 * is then shown again only by a later Show call.
	 */
	public static void onCreate(){
		Log.e("测试", "111111111111111111");
		if (isAlreadyInit) {
			Init();
		}
		Log.e("测试", "2222222222222222");
		Hide();
		Log.e("测试", "3333333333333333");
		if (isAlreadyLoad) {
			Load();
		}
		if (isBannerhasShow) {
			 
        }
	}
	
	/**
	 * Each network's view is released and the layout emptied, and the readiness flags are reset.
	 * isBannerhasShow, isAlreadyInit and isAlreadyLoad keep their values, so onCreate can still
	 * rebuild and reload.
	 */
	public static void Destroy(){
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				
				if (null != sLayout) {
					// The children are detached before the AdMob, Facebook and ironSource views
					// are destroyed below.
					sLayout.removeAllViews();
					sLayout = null;
				}
				if (null != sAdView) {
					sAdView.destroy();
					sAdView = null;
				}
				if (null != sApplovinBanner) {
					sApplovinBanner = null;
				}
				if (null != sFacebookBanner) {
					sFacebookBanner.destroy();
					sFacebookBanner = null;
				}
                if (null != sIronSourceBanner) {
                    IronSource.destroyBanner(sIronSourceBanner);
                    sIronSourceBanner = null;
                }
				isShow = false;
				isAdBannerHasReady = false;
				isStartBannerHasReady = false;
				applovinBannerHasReady = false;
				isFacebookBannerHasReady = false;
                isIronSourceBannerHasReady = false;
			}
		});
	}
	
	
	/*******************调用的接口********************/
	
	public static void Load(){
		// While ads are not allowed or the app is in the background, Load re-posts itself every 15
		// s with no limit. For example, after 40 s in the background the checks run at 0, 15, 30
		// and 45 s, and the loads start about 1 s later.
		if (!Protocol.isAllowAd()) {
			Protocol.runOnUIThread(new Runnable() {
				public void run() {
					Load();
				}
			}, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
			return;
		}
		if (!Protocol.isOnForeground()) {
			Log.i(TAG, "Load return, isOnForeground");
			Protocol.runOnUIThread(new Runnable() {
				public void run() {
					Load();
				}
			}, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
			return;
		}
    	isAlreadyLoad = true;
    	Protocol.runOnUIThread( new Runnable() {
    		public void run() {
	    		// Each load helper clears its network's ready flag and does nothing if that
	    		// network's view was never created.
	    		loadFacebook();
				loadAdmob();
				loadApplovin();
				loadIronSource();
    		}
    	},First_LOAD_INTERVAL_TIME);
	}

	//加载失败后延时重新加载对应平台
	public static void DelayLoad(final int number){
		// DelayLoad uses the same two checks as Load, each polled every 15 s. Once both pass, it
		// waits another 15 s and reloads just the given network. A code that matches no case does
		// nothing.
		if (!Protocol.isAllowAd()) {
			Protocol.runOnUIThread(new Runnable() {
				public void run() {
					DelayLoad(number);
				}
			}, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
			return;
		}
		if (!Protocol.isOnForeground()) {
			Protocol.runOnUIThread(new Runnable() {
				public void run() {
					DelayLoad(number);
				}
			}, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
				return;
		}
		isAlreadyLoad = true;
		Protocol.runOnUIThread( new Runnable() {
			public void run() {
				switch (number){
					case LOAD_ADMOB: loadAdmob();break;
					case LOAD_APPLOVIN: loadApplovin();break;
					case LOAD_FACEBOOK: loadFacebook();break;
					case LOAD_IRONSOURCE: loadIronSource();break;
				}
			}
		}, LOAD_INTERVAL_TIME);
	}

	private static void loadAdmob(){
		// The flag is cleared before the request, so Show cannot pick a stale AdMob banner while a
		// new one loads.
		isAdBannerHasReady = false;
		if (null != sAdView) {
			sAdView.loadAd(Protocol.sBannerAdRequest);
			Log.i(TAGBANNER, "loadAdmobBanner: ");
		}
	}

	private static void loadApplovin(){
    	applovinBannerHasReady = false;
    	if(null != sApplovinBanner) {
    		Log.i(TAGBANNER, "loadAppLovinBanner: ");
    		// The ad comes from the SDK's ad service rather than from the dialog, and the result
    		// reaches sAppLovinLoadListener.
    		AppLovinSdk.getInstance(Protocol.sActivity).getAdService().loadNextAd(AppLovinAdSize.BANNER, sAppLovinLoadListener);
    	}
	}

	private static void loadFacebook(){
    	isFacebookBannerHasReady = false;
		if (null != sFacebookBanner) {
			sFacebookBanner.loadAd();
			Log.i(TAGBANNER, "loadFacebookBanner: ");
		}
	}

	private static void loadIronSource(){
    	isIronSourceBannerHasReady = false;
		if (null != sIronSourceBanner) {
            IronSource.loadBanner(sIronSourceBanner);
			Log.i(TAGBANNER, "loadIronSource: ");
		}
	}
	
	/**
	 * isShow is set even when Show returns early, so a banner that loads later still reveals
	 * itself through its listener.
	 */
	public static void Show(){
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				Log.e("测试", "显示banner广告>>>");
				isShow = true;
				if (!Protocol.isAllowAd() || isBannerhasShow)
					return;
				// In weighted mode, Show walks the list from Protocol.getSortBannerAdList in order
				// and reveals the first network that is ready, then bumps that entry's show count.
				// For example, with the list Facebook, Admob, where only AdMob is ready, AdMob is
				// shown and its count goes up by one.
				if (Protocol.isUseWeightArithmetic()) {

					Log.i(TAG, "Show UseWeightArithmetic");
					ArrayList<AdInfo> lAdList = Protocol.getSortBannerAdList();

					if (!isShow) {
						Log.i(TAG, "isShow:"+isShow);
						return;
					}

					Log.i(TAG, "isShow:"+isShow);

					for (int iIndex = 0; iIndex < lAdList.size(); ++iIndex) {
						AdInfo pAdInfo = lAdList.get(iIndex);
						Log.i(TAG, "Show check: "+pAdInfo.getName());
						switch (pAdInfo.getName()) {
							case  "Admob" :
								if (null != sAdView && true == isAdBannerHasReady) {
									Log.i(TAGBANNER, "showADBanner!");
									isBannerhasShow = true;
									sAdView.setVisibility(View.VISIBLE);
									pAdInfo.addShowCount();
									return;
								}
								continue;
							case  "Applovin" :
								if (null != sApplovinBanner && applovinBannerHasReady) {
									Log.i(TAGBANNER, "showApplovinBanner!");
									isBannerhasShow = true;
									sApplovinBanner.showAndRender( applovinAd );
									pAdInfo.addShowCount();
									return;
								}
								continue;
							// Chartboost may appear in the list but has no banner here, so it is
							// passed over.
							case  "Chartboost" :
								Log.i(TAG, "not Chartboost banner to show!");
								continue;
							case  "Facebook" :
								if (null != sFacebookBanner && true == isFacebookBannerHasReady) {
									Log.i(TAGBANNER, "showFacebookBanner!");
									isBannerhasShow = true;
									sFacebookBanner.setVisibility(View.VISIBLE);
									pAdInfo.addShowCount();
									return;
								}
								continue;
							case  "IronSource" :
								if (null != sIronSourceBanner && true == isIronSourceBannerHasReady) {
									Log.i(TAGBANNER, "showIronSourceBanner!");
									isBannerhasShow = true;
									sIronSourceBanner.setVisibility(View.VISIBLE);
									pAdInfo.addShowCount();
									return;
								}
								continue;
							default:
								// This break leaves only the switch, so an unknown name is skipped
								// and the loop goes on.
								break;
						}
					}
				}
				else {
					// Without weights, the fixed priority is Facebook, AdMob, AppLovin,
					// ironSource. Show counts are not updated on this path.
					if (null != sFacebookBanner && true == isFacebookBannerHasReady)
					{
						Log.i(TAGBANNER, "showFacebookBanner");
						isBannerhasShow = true;
						sFacebookBanner.setVisibility(View.VISIBLE);
					}
					else if (null != sAdView && true == isAdBannerHasReady) {
						Log.i(TAGBANNER, "showADBanner");
						isBannerhasShow = true;
						sAdView.setVisibility(View.VISIBLE);
					}
					else if (null != sApplovinBanner && true == applovinBannerHasReady) {
						Log.i(TAGBANNER, "showApplovinBanner");
						isBannerhasShow = true;
						sApplovinBanner.showAndRender( applovinAd );
					}
					else if (null != sIronSourceBanner && true == isIronSourceBannerHasReady) {
						Log.i(TAGBANNER, "showIronSourceBanner");
						isBannerhasShow = true;
						sIronSourceBanner.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * Hide clears both show flags so that later loads stay hidden, then hides every network. Each
	 * step has its own try block, so one failure does not stop the rest. GONE also frees the
	 * banner's layout space.
	 */
	public static 	void Hide(){
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				Log.e("测试", "隐藏 banner广告>>>");
				isShow = false;
				isBannerhasShow = false;
				try{
					if (null != sAdView)
						sAdView.setVisibility(View.GONE);
				}catch(Exception e){
					e.printStackTrace();
					Log.e("测试", e.getMessage());
				}
				
				try{
					// The AppLovin dialog is dismissed only while it is showing.
					if (null != sApplovinBanner && sApplovinBanner.isShowing())
						sApplovinBanner.dismiss();
				}catch(Exception e){
					e.printStackTrace();
					Log.e("测试", e.getMessage());
				}
			
				try{
					if (null != sFacebookBanner)		
						sFacebookBanner.setVisibility(View.GONE);
				}catch(Exception e){
					e.printStackTrace();
					Log.e("测试", e.getMessage());
				}

				try{
                    if (null != sIronSourceBanner)
						sIronSourceBanner.setVisibility(View.GONE);
				}catch(Exception e){
					e.printStackTrace();
					Log.e("测试", e.getMessage());
				}
			}
		});
	}

	/**
	 * HideNoFacebook is like Hide but leaves the Facebook and ironSource views as they are. It
	 * still clears isBannerhasShow, so a later Show may reveal another network alongside them.
	 */
	public static 	void HideNoFacebook(){
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				Log.e("测试", "隐藏 HideNoFacebook banner广告>>>");
				isShow = false;
				isBannerhasShow = false;
				try{
					if (null != sAdView)
						sAdView.setVisibility(View.GONE);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				try{
					if (null != sApplovinBanner && sApplovinBanner.isShowing())
						sApplovinBanner.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 根据左上角为(0,0)或者(0,height)设定相对的位置坐标
	 * @param left  左边界的距离
	 * @param top  上边界的距离
	 * @param rule top(true)或bottom(false)
	 */
	public static void SetPosition(final int left, final int top, final boolean rule){
	
		// SetPosition replaces the shared params and records the rule in alignTop. For example,
		// left 20, top 0 and rule false give a banner centered horizontally, at the bottom, with a
		// 20 px left margin. Only the AdMob and Facebook views are re-added with the new params,
		// and nothing changes while sLayout is null.
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				Log.e("测试", "SetPosition："+"left:"+left+" top:"+top+" rule:"+rule);
				if (null != sLayout) {
					params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					alignTop = rule;
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.addRule(rule ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.leftMargin = left;
					params.topMargin = top;
					if (null != sAdView){
						sLayout.removeView(sAdView);
						sLayout.addView(sAdView,params);
					}	
					if (null != sFacebookBanner){
						sLayout.removeView(sFacebookBanner);
						sLayout.addView(sFacebookBanner,params);
					}
				}
			}
		});
	}
	
	/**
	 * This passes the activity's resume to the AdMob view and to the ironSource SDK.
	 * IronSource.onResume runs even when no ironSource banner exists.
	 */
	public static void Resume(){
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				if (null != sAdView)
					sAdView.resume();
                IronSource.onResume(Protocol.sActivity);
			}
		});	
	}
	
	/**
	 * This mirrors Resume for the activity's pause: it pauses the AdMob view and informs the
	 * ironSource SDK.
	 */
	public static void Pause(){
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				if (null != sAdView)
					sAdView.pause();
                IronSource.onPause(Protocol.sActivity);
			}
		});	
	}

}
