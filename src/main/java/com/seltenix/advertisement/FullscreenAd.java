/*
 * Manages full-screen interstitial ads from several networks (AdMob, Facebook, AppLovin and
 * IronSource directly, Unity and Chartboost through their helper classes) using only static state.
 * Init reads remote config switches on the UI thread and creates an ad object for each enabled
 * network. Load then requests every network that was set up. Each network's listener sets that
 * network's ready flag on success, and calls DelayLoad for that one network on failure or after
 * the ad closes. Show picks one ready network, using either Protocol's weighted order or a fixed
 * order, clears that network's flag and records the time, which enforces a minimum gap between
 * shows. Callers are expected to run Init before Load, and Load before Show.
 */
package com.seltenix.advertisement;

import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.seltenix.adpush.AdpushAgent;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class FullscreenAd {

    private static String TAG = FullscreenAd.class.getName();

    /**
     * Network ids passed to DelayLoad to choose which network is reloaded. The listeners pass
     * ADMOB, APPLOVIN, FACEBOOK and IRONSOURCE, and DelayLoad's STARTAPP case does nothing.
     */
    private static final int LOAD_ADMOB = 1;
    private static final int LOAD_STARTAPP = 2;
    private static final int LOAD_APPLOVIN = 3;
    private static final int LOAD_FACEBOOK = 4;
    private static final int LOAD_UNITY = 5;
    private static final int LOAD_IRONSOURCE = 6;

    private static long LOAD_INTERVAL_TIME = 45000;         // 请求失败后的加载等待时间(毫秒)
    /**
     * At zero, a reload after close is posted to the UI thread with no wait, but it still runs
     * after whatever is already queued there.
     */
    private static long CLOSE_LOAD_INTERVAL_TIME = 0;       // 关闭后加载等待时间(毫秒)
    /**
     * Load uses this delay on every call, not only the first one after start-up.
     */
    private static long First_LOAD_INTERVAL_TIME = 1000;    // 启动后第一次加载广告等待时间(毫秒)
    private static long JUDGE_ALLOW_LOAD_INTERVAL_TIME = 15 * 1000;    // 当不允许加载广告时，继续判断的时间(毫秒)

    /**
     * Ready flags. A listener callback sets a flag, or a loader sets it when the network already
     * holds a loaded ad. Each flag is cleared before a new request and just before a show, so one
     * loaded ad is not offered twice.
     */
    private static boolean sAdmobHasReady = false;
    private static boolean sUnityHasReady = false;
    private static boolean sStartAppHasReady = false;
    private static boolean sAppLovinHasReady = false;
    private static boolean sFacebookHasReady = false;
    private static boolean sIronSourceHasReady = false;

    /**
     * True from a network's open or display callback until its close callback. Show also sets it
     * when it falls back to Adpush, and onCreate reads it to decide whether to show again.
     */
    public static boolean isFullScreenhasShow = false;
    /**
     * Init sets isAlreadyInit. isAlreadyLoad is set once Load or DelayLoad gets past its allow and
     * foreground checks. onCreate uses both to repeat that setup, and Destroy leaves them as they
     * are.
     */
    public static boolean isAlreadyInit = false;
    public static boolean isAlreadyLoad = false;
    /**
     * sInterval is the minimum gap between shows, in milliseconds, and 0 turns the gate off.
     * sLastTimeMillis starts at 0, so the first Show passes the gate unless the interval exceeds
     * the current epoch time.
     */
    private static long sInterval = 0;
    private static long sLastTimeMillis = 0;

    /**
     * Non-null only after Init created it with every AdMob precondition met. Destroy drops it, and
     * each loader and show path checks it for null.
     */
    private static InterstitialAd sAdView;
    /**
     * applovinAd holds the last ad handed over by the load listener, and Show passes it to
     * showAndRender. sAppLovinAd is the dialog created once in Init.
     */
    private static AppLovinAd applovinAd=null;
    private static AppLovinInterstitialAdDialog sAppLovinAd=null;
    /**
     * Created in Init when Facebook is enabled, and destroyed and nulled by Destroy.
     */
    private static com.facebook.ads.InterstitialAd sFacebookAd = null;

    /**
     * DelayLoad only checks that this is non-empty. Nothing shown reassigns it, so the LOAD_UNITY
     * check passes as the code stands.
     */
    private static String unityPlacementId = "video";

    /**
     * appLovin 播放监听
     */
    private static AppLovinAdDisplayListener appLovinDisplayListener = new AppLovinAdDisplayListener() {
        // Marks an AppLovin ad as on screen so onCreate can tell that a full-screen ad was
        // showing.
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            Log.e(TAG, "AppLovin adDisplayed ");
            UMMobclickController.event("AppLovinAd_onDisplay",null);
            isFullScreenhasShow = true;
        }

        // Showing consumes the received ad, so closing queues an immediate AppLovin request to
        // refill applovinAd.
        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            Log.e(TAG, "AppLovin adHidden  to load:");
            isFullScreenhasShow = false;
            UMMobclickController.event("AppLovinAd_onClosed",null);
            DelayLoad(CLOSE_LOAD_INTERVAL_TIME, LOAD_APPLOVIN);
        }
    };

    /**
     * applovin监听
     */
    private static AppLovinAdLoadListener sAppLovinLoadListener = new AppLovinAdLoadListener() {
        // Keeps the ad for showAndRender, marks AppLovin ready and tells the C++ side through a
        // custom event. The AppLovin and IronSource listeners send this event; the AdMob and
        // Facebook ones do not.
        @Override
        public void adReceived(AppLovinAd ad) {
            Log.i(TAG, "AppLovin FullScreenAd received ");
            UMMobclickController.event("Applovin_FullScreenAd_OnAdReceived",null);
            applovinAd = ad;
            sAppLovinHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onFullScreenAdReceive");
        }

        // Retries AppLovin after LOAD_INTERVAL_TIME (45 s). DelayLoad may wait longer while ads
        // are disallowed or the app is in the background.
        @Override
        public void failedToReceiveAd(int errorCode) {

            Log.e(TAG,"FailloadAppLovin d to load : " + errorCode);
            DelayLoad(LOAD_INTERVAL_TIME, LOAD_APPLOVIN);
            UMMobclickController.event("Applovin_FullScreenAd_OnAdFailedToLoad",String.valueOf(errorCode));
        }
    };

    /** applovin监听
     */
    private static AppLovinAdClickListener sAppLovinAdClickListener = new AppLovinAdClickListener() {
        // Records the click for analytics only. Show attaches this listener to the dialog right
        // before each showAndRender.
        @Override
        public void adClicked(AppLovinAd ad) {
            Log.i(TAG, "AppLovin adClicked ");
            UMMobclickController.event("Applovin_FullScreenAd_OnAdClicked",null);
        }
    };

    /**
     * admob监听
     */
    private static AdListener sAdListener = new AdListener() {
        // Only marks AdMob ready and sends no C++ event. Show later reads the flag together with
        // sAdView.
        public void onAdLoaded() {
            Log.i(TAG, "Admob received ");
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdLoaded",null);
            sAdmobHasReady = true;
        }

        // Marks the AdMob interstitial as on screen.
        public void onAdOpened() {
            Log.i(TAG, "Admob onAdOpened ");
            isFullScreenhasShow = true;
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdOpened",null);
        }

        // After the ad closes, the interstitial no longer counts as loaded. The immediate
        // DelayLoad therefore reaches loadAdmob, which finds isLoaded false and requests a new ad
        // with Protocol.sAdRequest.
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed to load");
            isFullScreenhasShow = false;
            DelayLoad(CLOSE_LOAD_INTERVAL_TIME, LOAD_ADMOB);
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdClosed",null);
        }

        // Analytics only; no state changes when the user leaves through the ad.
        public void onAdLeftApplication() {
            Log.i(TAG, "Admob onAdLeftApplication ");
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdLeftApplication",null);
        }

        // Retries AdMob after LOAD_INTERVAL_TIME, so a run of failures makes one request roughly
        // every 45 s.
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.i(TAG, "Admob onAdFailedToLoad to load " +  String.valueOf(errorCode));
            DelayLoad(LOAD_INTERVAL_TIME, LOAD_ADMOB);
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdFailedToLoad",String.valueOf(errorCode));
        }
    };

    /**
     * IronSource works through SDK-wide static calls. Init registers this listener, and its
     * callbacks drive sIronSourceHasReady and the reload cycle.
     */
    private static InterstitialListener sIronSourceListener=new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            // Marks IronSource ready and sends the same C++ notification as AppLovin.
            Log.i(TAG, "IronSource FullScreenAd received ");
            UMMobclickController.event("IronSource_FullScreenAd_OnAdReceived",null);
            sIronSourceHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onFullScreenAdReceive");
        }

        // Retries IronSource after LOAD_INTERVAL_TIME through DelayLoad's LOAD_IRONSOURCE case.
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            Log.i(TAG, "Admob onAdFailedToLoad to load " +  error.getErrorCode());
            DelayLoad(LOAD_INTERVAL_TIME, LOAD_IRONSOURCE);
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdFailedToLoad",error.getErrorCode()+"");
        }

        // Marks the IronSource interstitial as on screen.
        @Override
        public void onInterstitialAdOpened() {
            Log.i(TAG, "IronSource onAdOpened ");
            isFullScreenhasShow = true;
            UMMobclickController.event("com_ironSource_lib_InterstitialAd_onAdOpened",null);
        }

        // Clears the on-screen flag and requests a fresh IronSource ad with no delay.
        @Override
        public void onInterstitialAdClosed() {
            Log.i(TAG, "onIronSourceClosed to load");
            isFullScreenhasShow = false;
            DelayLoad(CLOSE_LOAD_INTERVAL_TIME, LOAD_IRONSOURCE);
            UMMobclickController.event("com_ironSource_lib_InterstitialAd_onAdClosed",null);
        }

        // Only logs; the open callback already handled the state change.
        @Override
        public void onInterstitialAdShowSucceeded() {
            Log.i(TAG, "onIronSourceClosed to onInterstitialAdShowSucceeded");

        }

        // Only logs. No reload is scheduled from here, so the next IronSource request comes from a
        // later Load or DelayLoad.
        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            Log.i(TAG, "onIronSourceClosed to onInterstitialAdShowFailed");
        }

        // Analytics only.
        @Override
        public void onInterstitialAdClicked() {
            Log.i(TAG, "IronSource onAdLeftApplication ");
            UMMobclickController.event("com_ironSource_lib_InterstitialAd_onAdLeftApplication",null);
        }
    };

    /**
     * facebook监听
     */
    private static InterstitialAdListener sFacebookListener = new InterstitialAdListener() {
        // Marks the Facebook interstitial as on screen.
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Log.i(TAG, "Facebook adDisplayed ");
            isFullScreenhasShow = true;
            UMMobclickController.event("Facebook_InterstitialAd_adDisplayed",null);
        }

        // Clears the on-screen flag and queues an immediate Facebook reload through loadFacebook.
        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.e(TAG,"Facebook onClosed");
            isFullScreenhasShow = false;
            UMMobclickController.event("Facebook_InterstitialAd_onClosed",null);
            DelayLoad(CLOSE_LOAD_INTERVAL_TIME, LOAD_FACEBOOK);
        }

        // Logs the code and message, then retries Facebook after LOAD_INTERVAL_TIME.
        @Override
        public void onError(Ad ad, AdError error) {
            Log.i(TAG, "Facebook onAdFailedToLoad to load,ErrorCode: " + String.valueOf(error.getErrorCode()));
            Log.i(TAG, "Facebook onAdFailedToLoad to load,ErrorMessage:" + error.getErrorMessage());
            DelayLoad(LOAD_INTERVAL_TIME, LOAD_FACEBOOK);
            UMMobclickController.event("Facebook_InterstitialAd_onError",String.valueOf(error.getErrorCode()));
        }

        // Only marks Facebook ready; no C++ event is sent.
        @Override
        public void onAdLoaded(Ad ad) {
            Log.i(TAG, "Facebook onAdLoaded ");
            UMMobclickController.event("Facebook_InterstitialAd_onAdLoaded",null);
            sFacebookHasReady = true;
        }

        // Analytics only.
        @Override
        public void onAdClicked(Ad ad) {
            UMMobclickController.event("Facebook_InterstitialAd_onAdClicked",null);
        }

        // Only logs.
        @Override
        public void onLoggingImpression(Ad ad) {
            Log.i(TAG, "Facebook onLoggingImpression received ");
        }
    };

    /**
     * 初始化
     */
    public static void Init() {
        // Set on the caller's thread before the setup runnable runs, so onCreate will repeat Init
        // even if this first run has not executed yet.
        isAlreadyInit = true;
        // All SDK objects are built inside this UI-thread runnable, the same thread that Load,
        // DelayLoad and Show later post to.
        Protocol.runOnUIThread(new Runnable() {
            public void run() {
                // Later code reads Protocol.sActivity, for example the AppLovin load, so Init has
                // to run before Load.
                Protocol.sActivity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
                // The remote value is in seconds. For example "30" gives sInterval = 30 * 1000 =
                // 30000 ms. An empty value, or one that Long.valueOf rejects, leaves sInterval as
                // it was.
                String intervalestr = UMMobclickController.getConfigParams("ad_fullscreen_interval");
                try {
                    if(!TextUtils.isEmpty(intervalestr)){
                        long ad_full_interval = Long.valueOf(intervalestr);
                        sInterval = ad_full_interval * 1000;
                        Log.e("测试", "sInterval：" + sInterval);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unity's start flag is what Load, loadUnity and the show paths check. Turning the
                // switch off sets the flag false instead of leaving it unchanged.
                boolean enableUnityAd;
                enableUnityAd = Protocol.isOpen("enable_UnityAd_interstitial_ad", "enable_UnityAd_interstitial_ad");
                Log.i(TAG, "enable_UnityAd_interstitial_ad : " + enableUnityAd);
                if (enableUnityAd) {
                    Unity3dAd.init(Protocol.sActivity);
                    Unity3dAd.setIsUnityFullscreenStart(true);
                    Log.i(TAG, "startUnityVideo");
                } else {
                    Unity3dAd.setIsUnityFullscreenStart(false);
                    Log.e(TAG, "not start UnityVideo");
                }


                boolean enableadmob;
                enableadmob = Protocol.isOpen("enable_admob_interstitial_ad", "enable_admob_interstitial_ad");
                Log.i(TAG, "enable_admob_interstitial_ad : " + enableadmob);
                // AdMob is set up only when the switch is on, a shared request and a key exist,
                // and no interstitial exists yet. A repeated Init from onCreate therefore keeps
                // the existing object and its loaded ad.
                if (enableadmob && null != Protocol.sAdRequest && null == sAdView && false == TextUtils.isEmpty(Protocol.sAdmobAppKey)) {
                    Log.i(TAG, "sAdmobAppKey:" + Protocol.sAdmobAppKey);
                    Log.i(TAG, "startAdmob");
                    sAdView = new InterstitialAd(Protocol.sActivity.getApplicationContext());
                    sAdView.setAdUnitId(Protocol.sAdmobAppKey);
                    Log.e("platform", Protocol.sAdmobAppKey);

                    sAdView.setAdListener(sAdListener);
                }

                boolean enableIronSource;
                enableIronSource = Protocol.isOpen("enable_ironSource_interstitial_ad", "enable_ironSource_interstitial_ad");
                Log.i(TAG, "enable_ironSource_interstitial_ad : " + enableIronSource);
                // This block has no existing-instance check, so each Init with the switch on and a
                // key present runs IronSource init and listener registration again.
                if (enableIronSource && false == TextUtils.isEmpty(Protocol.sIronSourceAppKey)){
                    Log.i(TAG, "sIronSourceAppKey:" + Protocol.sIronSourceAppKey);
                    Log.i(TAG, "startIronSource");

                    // The advertiser id is set as the user id before init so the SDK starts with
                    // it.
                    String id = IronSource.getAdvertiserId(Protocol.sActivity);
                    IronSource.setUserId(id);
                    IronSource.init(Protocol.sActivity, Protocol.sIronSourceAppKey, IronSource.AD_UNIT.INTERSTITIAL);
                    IronSource.setInterstitialListener(sIronSourceListener);
                    IronSource.shouldTrackNetworkState(Protocol.sActivity, true);

                }


                boolean enableapplovin;
                enableapplovin = Protocol.isOpen("enable_applovin_fullscreen_ad", "enable_applovin_fullscreen_ad");
                Log.i(TAG, "enable_applovin_fullscreen_ad : " + enableapplovin);
                // The dialog is created only once. Loading goes through the SDK's ad service in
                // loadAppLovin, and this dialog only displays the received ad.
                if (enableapplovin && false == TextUtils.isEmpty(Protocol.sApplovinAppKey) && null == sAppLovinAd) {
                    Log.i(TAG, "startAppLovin");
                    AppLovinSdk applovinSDK = AppLovinSdk.getInstance(Protocol.sActivity.getApplicationContext());
                    sAppLovinAd = AppLovinInterstitialAd.create(applovinSDK,Protocol.sActivity);
                    sAppLovinAd.setAdDisplayListener(appLovinDisplayListener);
                }

                boolean enablechartboost;
                enablechartboost = Protocol.isOpen("enable_chartboost_fullscreen_ad", "enable_chartboost_fullscreen_ad");
                Log.i(TAG, "enable_chartboost_fullscreen_ad : " + enablechartboost);
                // Chartboost needs both an id and a signature. Otherwise its start flag is set
                // false, and Load and the show paths skip it.
                if (enablechartboost && false == TextUtils.isEmpty(Protocol.sChartboostId) && false == TextUtils.isEmpty(Protocol.sChartboostSignature)) {
                    Log.i(TAG, "startChartboost");
                    ChartBoostAd.init(Protocol.sActivity);
                    ChartBoostAd.setIsChartboostFullscreenStart(true);
                } else {
                    ChartBoostAd.setIsChartboostFullscreenStart(false);
                    Log.e(TAG, " not start ChartboostFullscreen");
                }

                boolean enablefacebook;
                enablefacebook = Protocol.isOpen("enable_facebook_fullscreen_ad", "enable_facebook_fullscreen_ad");
                Log.i(TAG, "enable_facebook_fullscreen_ad:" + enablefacebook);
                // Each run with the switch on and an id present builds a new Facebook interstitial
                // with the listener attached. Requests start only in loadFacebook.
                if (enablefacebook && false == TextUtils.isEmpty(Protocol.sFacebookInterstitialId)) {
                    Log.i(TAG, "startFacebook");
                    sFacebookAd = new com.facebook.ads.InterstitialAd(Protocol.sActivity.getApplicationContext(), Protocol.sFacebookInterstitialId);
                    sFacebookAd.setAdListener(sFacebookListener);
                }
            }
        });
    }

    /**
     * 切换至前台
     */
    public static void onCreate() {
        // Meant to run when the activity comes back, repeating the earlier Init and Load.
        Log.i(TAG, "onCreate");
        // Repeating Init points Protocol.sActivity at the current activity and builds any missing
        // ad objects.
        if (isAlreadyInit){
            Init();
        }

        if (isAlreadyLoad){
            Load();
        }
        // If an ad is ready and a full-screen ad was marked as showing (this class's flag or
        // Chartboost's), Show is tried again. Show still applies the allow check and the interval
        // gate.
        if(IsReady()&&(isFullScreenhasShow||ChartBoostAd.isFullscreenhasShow())){
            Show();
        }
    }

    /**
     * 销毁
     */
    public static void Destroy(){
        // Clears ad objects and ready flags so nothing is shown until Init and Load run again.
        Log.i(TAG, "Destroy");
        // The AdMob interstitial has no destroy call here; dropping the reference is the only
        // step.
        if (null != sAdView) {
            //销毁admob插屏
            sAdView = null;
        }

        if (null != sAppLovinAd) {
            sAppLovinAd = null;
        }

        // The Facebook ad is destroyed before being nulled so the SDK can free it.
        if (null != sFacebookAd) {
            sFacebookAd.destroy();
            sFacebookAd = null;
        }

        // With the flags cleared, IsReady stops reporting these networks.
        sAdmobHasReady = false;
        sStartAppHasReady = false;
        sAppLovinHasReady = false;
        sFacebookHasReady = false;
        sUnityHasReady = false;

        // Resets the Chartboost and Unity start, ready and init flags, so Load skips those
        // networks until Init sets them again.
        ChartBoostAd.setIsChartboostFullscreenStart(false);
        ChartBoostAd.setChartboostFullscreenHasReady(false);
        ChartBoostAd.setIsChartboostHasInit(false);

        Unity3dAd.setIsUnityFullscreenStart(false);
        Unity3dAd.setUnityFullscreenHasReady(false);
        Unity3dAd.setIsUnityHasInit(false);
    }

    /**
     * 加载
     */
    public static void Load() {

        // Calls here may come from any thread. The actual requests run later on the UI thread.
        Log.i(TAG, "Load check");

        // While ads are disallowed, Load posts itself again every JUDGE_ALLOW_LOAD_INTERVAL_TIME
        // (15 s) and returns. This polling has no limit.
        if (!Protocol.isAllowAd()){
            Log.i(TAG, "Load, but is not AllowAd");
            final Runnable r = new Runnable() {
                public void run() {
                    FullscreenAd.Load();
                }
            };
            Protocol.runOnUIThread(r, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
            return;
        }

        // The same 15 s polling applies while the app is in the background.
        if(!Protocol.isOnForeground()){
            Log.i(TAG, "Load return, isOnForeground");
            final Runnable r = new Runnable() {
                public void run() {
                    FullscreenAd.Load();
                }
            };
            // 在后台时，继续检测，直到前台
            Protocol.runOnUIThread(r, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
            return;
        }
        // Set only after both checks pass, so onCreate reloads only if a load has actually
        // started.
        isAlreadyLoad = true;
        // The whole batch runs after First_LOAD_INTERVAL_TIME (1 s). Each loader is independent,
        // and results arrive through the listeners.
        Protocol.runOnUIThread(new Runnable() {
            public void run() {
                Log.i(TAG, "Load start");
                if (Unity3dAd.isUnityFullscreenStart()) {
                    loadUnity();
                }
                if (null != sAdView) {
                    loadAdmob();
                }
                if (null != sFacebookAd) {
                    loadFacebook();
                }
                if (null != sAppLovinAd) {
                    loadAppLovin();
                }
                if (ChartBoostAd.isChartboostFullscreenStart()) {
                    loadChartboost();
                }
                // Called without a null or start check, because IronSource keeps no instance here
                // and the SDK is queried directly.
                loadIronSource();
            }
        }, First_LOAD_INTERVAL_TIME);
    }

    /**
     * 延时加载单个id的插屏广告
     *
     * @param delayTime 延时时间/ms
     * @param number    广告类型编号
     */
    public static void DelayLoad(final long delayTime, final int number){

        // %s formats the long delay and %d the int network id.
        Log.i(TAG, String.format("DelayLoad check [%s, %d]", delayTime, number));

        // A retry keeps the original delayTime and number, so the wait adds to the polling. For
        // example, after a 45000 ms failure in the background that ends at 20 s, the checks run at
        // 0, 15 and 30 s and the load fires at 75 s.
        if (!Protocol.isAllowAd()){
            Log.i(TAG, "DelayLoad, but is not AllowAd");
            final Runnable r = new Runnable() {
                public void run() {
                    FullscreenAd.DelayLoad(delayTime, number);
                }
            };
            Protocol.runOnUIThread(r, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
            return;
        }

        if(!Protocol.isOnForeground()){
            Log.i(TAG, "DelayLoad return, isOnForeground");
            final Runnable r = new Runnable() {
                public void run() {
                    FullscreenAd.DelayLoad(delayTime, number);
                }
            };
            // 在后台时，继续检测，直到前台
            Protocol.runOnUIThread(r, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
            return;
        }
        // Marks that loading has started so onCreate will call Load later.
        isAlreadyLoad = true;
        Protocol.runOnUIThread(new Runnable() {
            public void run() {
                Log.i(TAG, "DelayLoad start");
                // An id with no case, or LOAD_STARTAPP, does nothing. The other cases repeat the
                // null or placement checks that Load makes.
                switch (number) {
                    case LOAD_ADMOB:
                        if (null != sAdView) {
                            loadAdmob();
                        }
                        break;
                    case LOAD_STARTAPP:
                        break;
                    case LOAD_APPLOVIN:
                        if (null != sAppLovinAd) {
                            loadAppLovin();
                        }
                        break;
                    case LOAD_FACEBOOK:
                        if (null != sFacebookAd) {
                            loadFacebook();
                        }
                        break;
                    case LOAD_UNITY:
                        // loadUnity also checks Unity's start flag, so a disabled Unity network
                        // still makes no request.
                        if (false == TextUtils.isEmpty(unityPlacementId)) {
                            loadUnity();
                        }
                        break;
                    case LOAD_IRONSOURCE:
                        loadIronSource();
                        break;
                }
            }
        }, delayTime);
    }

    /*** 以下为加载逻辑 */
    private static void loadAdmob() {
        // The flag is cleared first so IsReady reports false while the request is in flight. If
        // the interstitial already holds an ad, for example because Load ran twice, the flag is
        // set back without a new request.
        Log.i(TAG, "loadAdmob check");
        sAdmobHasReady = false;
        if (null != sAdView) {
            if (sAdView.isLoaded()) {
                sAdmobHasReady = true;
            } else {
                Log.i(TAG, "loadAdmob: ");
                try {
                    // An exception here is logged and the flag stays false. No retry is scheduled
                    // from this path.
                    sAdView.loadAd(Protocol.sAdRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    private static void loadUnity() {
        // Unity's ready flag is cleared before the request; the helper tracks whether the load
        // succeeds.
        Log.i(TAG, "loadUnity check");
        Unity3dAd.setUnityFullscreenHasReady(false);
        if (Unity3dAd.isUnityFullscreenStart()) {
            Log.i(TAG, "loadUnity:");
            Unity3dAd.loadUnityFullscreen();
        }
    }

    private static void loadIronSource() {
        // Asks the SDK whether an interstitial is already loaded. If so it sets the flag directly;
        // otherwise it requests one, and the listener sets the flag later.
        Log.i(TAG, "loadIronSource check");
        sIronSourceHasReady = false;
        if (IronSource.isInterstitialReady()) {
            sIronSourceHasReady = true;
        }else{
            Log.i(TAG, "loadIronSource: ");
            IronSource.loadInterstitial();
        }
    }

    /**
     * Only clears the StartApp flag; no request is made.
     */
    private static void loadStartApp() {
        Log.i(TAG, "loadStartApp check");
        sStartAppHasReady = false;
    }

    /**
     * Requests the next interstitial-size ad from the SDK's ad service. sAppLovinLoadListener then
     * stores it in applovinAd. The instance is looked up from Protocol.sActivity, which Init sets.
     */
    private static void loadAppLovin() {
        Log.i(TAG, "loadAppLovin check");
        sAppLovinHasReady = false;
        if (null != sAppLovinAd) {
            Log.i(TAG, "loadAppLovin: ");
            AppLovinSdk.getInstance( Protocol.sActivity ).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, sAppLovinLoadListener);

        }
    }

    /**
     * Chartboost's ready flag is cleared, and the load runs only when its start flag is on.
     */
    private static void loadChartboost() {
        Log.i(TAG, "loadChartboost check");
        ChartBoostAd.setChartboostFullscreenHasReady(false);
        if (ChartBoostAd.isChartboostFullscreenStart()) {
            Log.i(TAG, "loadChartboost:");
            ChartBoostAd.loadChartboostFullscreen();
        }
    }

    /**
     * Same pattern as AdMob. An ad that is already loaded sets the flag at once, and a load
     * exception is printed with the flag left false.
     */
    private static void loadFacebook() {
        Log.i(TAG, "loadFacebook check");
        sFacebookHasReady = false;
        if (null != sFacebookAd) {
            if (sFacebookAd.isAdLoaded()) {
                sFacebookHasReady = true;
            } else {
                Log.i(TAG, "loadFacebook: ");
                try {
                    sFacebookAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /*** 加载逻辑 以上*/

    /** 保存展示时间 */
    private static void __saveLastShowTick() {
        // This timestamp is the reference for the sInterval gate in Show.
        sLastTimeMillis = System.currentTimeMillis();
    }

    /**
     * 展示
     */
    public static void Show() {
        Log.i(TAG, "we");

        // Unlike Load, a disallowed Show is dropped, not retried.
        if (!Protocol.isAllowAd()){
            Log.i(TAG, "Show, but is not AllowAd");
            return;
        }

        Protocol.runOnUIThread(new Runnable() {
            public void run() {

                long iCurTimeMillis = System.currentTimeMillis();
                // For example, with sInterval 30000 and a last show at t = 100000, a Show at t =
                // 120000 returns because 120000 < 130000, and one at t = 130000 goes ahead. A
                // failed show does not record the time, so the gate does not apply afterwards.
                if (iCurTimeMillis < sLastTimeMillis + sInterval) {
                    Log.e(TAG, String.format("Show, but Time interval is too short < %s!", sInterval));
                    return;
                }

                // Two strategies are used: Protocol's sorted weighted list, or the fixed order in
                // the else branch.
                if (Protocol.isUseWeightArithmetic()) {
                    Log.i(TAG, "Show UseWeightArithmetic");

                    // Walks the sorted list and shows the first network whose ad is ready. The
                    // show count is recorded for that entry and the method returns, so at most one
                    // ad is shown per call.
                    ArrayList<AdInfo> lAdList = Protocol.getSortFullAdList();
                    for (int iIndex = 0; iIndex < lAdList.size(); ++iIndex) {
                        AdInfo pAdInfo = lAdList.get(iIndex);
                        Log.i(TAG, "Show check: " + pAdInfo.getName());
                        switch (pAdInfo.getName()) {
                            case "Admob": {
                                // The flag is cleared before show, so an exception still uses up
                                // the loaded ad. The catch returns without trying the next network
                                // and without recording the time.
                                if (null != sAdView && true == sAdmobHasReady) {
                                    try {
                                        UMMobclickController.event("Ad_FullscreenAd_onFullscreenAdShow",null);
                                        Log.i(TAG, "show Admob!");
                                        sAdmobHasReady = false;
                                        sAdView.show();
                                        pAdInfo.addShowCount();
                                        __saveLastShowTick();
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, e.getMessage());
                                        return;
                                    }
                                }
                                break;
                            }
                            case "Facebook": {
                                // Here an exception breaks out to the next network in the list
                                // instead of returning.
                                try {
                                    if (null != sFacebookAd && true == sFacebookHasReady) {
                                        UMMobclickController.event("Ad_FullscreenAd_onFullscreenAdShow",null);
                                        Log.i(TAG, "show Facebook!");
                                        sFacebookHasReady = false;
                                        sFacebookAd.show();
                                        pAdInfo.addShowCount();
                                        __saveLastShowTick();
                                        return;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // The click listener is attached on every show, before the stored
                            // applovinAd is rendered.
                            case "Applovin": {
                                if (null != sAppLovinAd && true == sAppLovinHasReady) {
                                    UMMobclickController.event("Ad_FullscreenAd_onFullscreenAdShow",null);
                                    Log.i(TAG, "show Applovin!");
                                    sAppLovinHasReady = false;
                                    sAppLovinAd.setAdClickListener(sAppLovinAdClickListener);
                                    sAppLovinAd.showAndRender(applovinAd);
                                    pAdInfo.addShowCount();
                                    __saveLastShowTick();
                                    return;
                                }
                                break;
                            }
                            case "Unity3d": {
                                // The Unity helper decides readiness; this class only clears its
                                // flag and shows.
                                if (Unity3dAd.isUnityFullscreenCanShow()) {
                                    UMMobclickController.event("Ad_FullscreenAd_onFullscreenAdShow",null);
                                    Log.i(TAG, "show unity!");
                                    Unity3dAd.setUnityFullscreenHasReady(false);
                                    Unity3dAd.showUnityFullscreen();
                                    pAdInfo.addShowCount();
                                    __saveLastShowTick();
                                    return;
                                }
                                break;
                            }
                            case "Chartboost": {
                                if (ChartBoostAd.isChartboostFullscreenCanShow()) {
                                    UMMobclickController.event("Ad_FullscreenAd_onFullscreenAdShow",null);
                                    Log.i(TAG, "show Chartboost!");
                                    ChartBoostAd.setChartboostFullscreenHasReady(false);
                                    ChartBoostAd.showChartboostFullscreen();
                                    pAdInfo.addShowCount();
                                    __saveLastShowTick();
                                    return;
                                }
                                break;
                            }
                            case "IronSource": {
                                try {
                                    // Relies on the cached flag set by the listener or
                                    // loadIronSource, not on a live SDK query.
                                    if (true == sIronSourceHasReady) {
                                        UMMobclickController.event("IronSource_FullscreenAd_onFullscreenAdShow",null);
                                        Log.i(TAG, "show IronSource!");
                                        sIronSourceHasReady = false;
                                        IronSource.showInterstitial();
                                        pAdInfo.addShowCount();
                                        __saveLastShowTick();
                                        return;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }

                    // Reached only when no network in the list was ready. An empty list shows
                    // nothing at all. Otherwise Adpush is tried, and the show time is saved only
                    // if displayAdpush returns true.
                    if (null != lAdList && 0 != lAdList.size()) {
                        Log.i(TAG, "showAdpush");
                        isFullScreenhasShow = true;
                        if(AdpushAgent.getInstance().displayAdpush()) {
                            __saveLastShowTick();
                        }
                    }
                } else {
                    // The fixed order is AdMob, Unity, Facebook, AppLovin, Chartboost, IronSource,
                    // then Adpush. No show counts are recorded on this path.
                    Log.i(TAG, "Show Use fiexd sort");
                    if (null != sAdView && true == sAdmobHasReady) {
                        Log.i(TAG, "showAdmob");
                        sAdmobHasReady = false;
                        sAdView.show();
                        __saveLastShowTick();
                    } else if (Unity3dAd.isUnityFullscreenCanShow()) {
                        Log.i(TAG, "showChartboost");
                        Unity3dAd.setUnityFullscreenHasReady(false);
                        Unity3dAd.showUnityFullscreen();
                        __saveLastShowTick();
                    } else if (null != sFacebookAd && true == sFacebookHasReady) {
                        Log.i(TAG, "showFacebook");
                        // A Facebook show exception is logged and nothing else is tried, and the
                        // show time is not recorded.
                        try {
                            sFacebookHasReady = false;
                            sFacebookAd.show();
                            __saveLastShowTick();
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("测试",e.getMessage());
                        }
                    } else if (null != sAppLovinAd && true == sAppLovinHasReady) {
                        Log.i(TAG, "showApplovin");
                        sAppLovinHasReady = false;
                        sAppLovinAd.setAdClickListener(sAppLovinAdClickListener);
                        sAppLovinAd.showAndRender(applovinAd);
                        __saveLastShowTick();
                    } else if (ChartBoostAd.isChartboostFullscreenCanShow()) {
                        Log.i(TAG, "showChartboost");
                        ChartBoostAd.setChartboostFullscreenHasReady(false);
                        ChartBoostAd.showChartboostFullscreen();
                        __saveLastShowTick();
                    } else if(IronSource.isInterstitialReady()){
                        Log.i(TAG, "showIronSource");
                        IronSource.showInterstitial();
                        __saveLastShowTick();
                    }else {
                        Log.i(TAG, "showAdpush");
                        isFullScreenhasShow = true;
                        if(AdpushAgent.getInstance().displayAdpush()) {
                            __saveLastShowTick();
                        }
                    }
                }
            }
        });
    }

    /**
     * 强制展示
     */
    public static void ForcedShow() {

        // Uses the same fixed order as Show but skips the allow check, the interval gate,
        // show-time recording and the Adpush fallback. It can therefore show an ad right after
        // another one.
        Log.i(TAG, "ForcedShow check");

        Protocol.runOnUIThread(new Runnable() {
            public void run() {
                if (null != sAdView && true == sAdmobHasReady) {
                    Log.i(TAG, "Forceshow Admob");
                    // Only the AdMob show is wrapped in try/catch on this path.
                    try
                    {
                        sAdmobHasReady = false;
                        sAdView.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.e("测试", "错误:Forceshow"+e.getMessage());
                    }
                } else if (Unity3dAd.isUnityFullscreenCanShow()) {
                    Log.i(TAG, "Forceshow Chartboost");
                    Unity3dAd.setUnityFullscreenHasReady(false);
                    Unity3dAd.showUnityFullscreen();
                } else if (null != sFacebookAd && true == sFacebookHasReady) {
                    Log.i(TAG, "Forceshow Facebook");
                    sFacebookHasReady = false;
                    sFacebookAd.show();
                }else if (null != sAppLovinAd && true == sAppLovinHasReady) {
                    Log.i(TAG, "Forceshow Applovin");
                    sAppLovinHasReady = false;
                    sAppLovinAd.setAdClickListener(sAppLovinAdClickListener);
                    sAppLovinAd.showAndRender(applovinAd);
                } else if (ChartBoostAd.isChartboostFullscreenCanShow()) {
                    Log.i(TAG, "Forceshow Chartboost");
                    ChartBoostAd.setChartboostFullscreenHasReady(false);
                    ChartBoostAd.showChartboostFullscreen();
                } else if (IronSource.isInterstitialReady()){
                    IronSource.showInterstitial();
                }
            }
        });
    }

    /**
     * 广告是否已经准备就绪，已加载好
     */
    public static boolean IsReady() {

        // Returns true as soon as any network has a loaded ad. The order does not matter for the
        // result, and IronSource is judged only by its cached flag.
        if (null != sFacebookAd && true == sFacebookHasReady)
            return true;

        if (null != sAdView && true == sAdmobHasReady)
            return true;

        if (null != sAppLovinAd && true == sAppLovinHasReady)
            return true;

        if (Unity3dAd.isUnityFullscreenCanShow()) {
            return true;
        }

        if (sIronSourceHasReady){
            return true;
        }

        if (ChartBoostAd.isChartboostFullscreenCanShow()) {
            return true;
        }

        return false;
    }

    /**
     * 设置间隔时间/s
     *
     * @param interval 间隔时间/s
     */
    public static void SetInterval(final int interval){
        // The value is in seconds. interval * 1000 is computed in int before being stored in the
        // long, so values above 2147483 seconds wrap around. A value of 0 or below lets every Show
        // pass the gate.
        Log.i(TAG, "SetInterval = " + interval);
        // Posted to the UI thread like the gate check in Show, so a new interval applies to Shows
        // queued after it.
        Protocol.runOnUIThread(new Runnable() {
            public void run() {
                sInterval = interval * 1000;
            }
        });
    }

    /**
     * Only logs; no ad state changes on resume.
     */
    public static void Resume() {
        Log.i(TAG, "Resume");
    }

    /**
     * Only logs; loads already in flight continue.
     */
    public static void Pause() {
        Log.i(TAG, "Pause");
    }
}
