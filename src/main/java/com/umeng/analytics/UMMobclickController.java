/*
 * Fans game analytics calls out to MobclickAgent, TalkingData (TCAgent), Kochava Tracker and
 * Firebase Analytics, and drives Firebase Remote Config. Init must run first: it sets the static
 * flags and Firebase handles that later methods check, so TalkingData, Kochava and Firebase are
 * skipped until ready, while MobclickAgent is always called. The tracking methods look up the
 * current activity, post their work to the UI thread and do nothing when there is no activity.
 * Remote config fetches from Init and updateOnlineConfig finish in MyFirebaseOnCompleteListener,
 * which tells the C++ side with onUpdateOnlineConfig and activates the fetched values.
 */
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.kochava.base.Tracker;
import com.seltenix.frame.ui.ActivityManager;
import com.seltenix.frame.utils.Log;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.HashMap;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class UMMobclickController {
    //统计平台相关
    private static boolean isActive = true;
    /**
     * Set only by initKochavaSDK when a Kochava app key is configured; each send also checks
     * Tracker.isConfigured.
     */
    private static boolean isKochavaInit = false;
    /**
     * Set only after TCAgent.init returns in initTalkingDatgaSDK; gates every TalkingData call
     * here.
     */
    private static boolean isTalkingDataInit = false;
    /**
     * Captured once, when the class is first loaded, and never refreshed; fetch completion
     * listeners are bound to this activity's lifecycle.
     */
    public static Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
    /**
     * Null until initFirebaseSDK runs; every Firebase log call checks for null first.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One listener instance shared by the fetches in Init and updateOnlineConfig.
     */
    private static OnCompleteListener firebaseOnCompleteListener = new MyFirebaseOnCompleteListener();
    /**
     * Set in initFirebaseSDK and again in updateOnlineConfig; while it is null, getConfigParams
     * returns "".
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Sends the C++ side the same event name as the Firebase fetch path, so both config sources
     * reach C++ as one event.
     */
    private static UmengOnlineConfigureListener m_sOnlineListener = new UmengOnlineConfigureListener() {
        @Override
        public void onDataReceived(JSONObject jsonObject) {
            Log.d("UMMobclickController", "onUpdateOnlineConfig=" + jsonObject);
            Cocos2dxHelper.sendCustomEventToCpp("onUpdateOnlineConfig");
        }

    };
    /**
     * Registered in Init; on app exit it tells MobclickAgent the process is being killed, and logs
     * any exception instead of letting it escape.
     */
    private static ActivityManager.OnAppExitListener m_sAppExitListener = new ActivityManager.OnAppExitListener() {
        @Override
        public void onAppExit() {
            Activity activity = Cocos2dxHelper.getActivity();
            if (null != activity) {
                try {
                    MobclickAgent.onKillProcess(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //弹框回调
    private static ApplicationInfo.ExitListener mExitListener = new ApplicationInfo.ExitListener() {
        @Override
        public void showDialog() {
            UMMobclickController.event("App_showDialog", "");
            Cocos2dxHelper.sendCustomEventToCpp("App_showDialog");
        }

        @Override
        public void confirmExit() {
            UMMobclickController.event("App_confirmExit", "");
            Cocos2dxHelper.sendCustomEventToCpp("App_confirmExit");
        }

        @Override
        public void cancelExit() {
            UMMobclickController.event("App_cancelExit", "");
            Cocos2dxHelper.sendCustomEventToCpp("App_cancelExit");
        }
    };

    //Firebase初始化
    public static boolean fireBaseInit(Context context) {
        boolean isInitialized = true;
        if (FirebaseApp.getApps(context).isEmpty()) {
            try {
                FirebaseOptions options = FirebaseOptions.fromResource(context);
                FirebaseApp.initializeApp(context, options);
            } catch (Exception e) {
                e.printStackTrace();
                isInitialized = false;
            }
        }
        return isInitialized;
    }

    //初始化Firebase
    public static void initFirebaseSDK(Activity activity) {
        // The result only picks a log line; Analytics and Remote Config are requested either way.
        boolean isOk = fireBaseInit(activity);
        if (isOk) {
            Log.e("测试", "firebase 初始化成功");
        } else {
            Log.e("测试", "firebase 初始化失败");
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        if (mFirebaseAnalytics != null) {
            Log.e("测试", "firebase FirebaseAnalytics 初始化成功");
        } else {
            Log.e("测试", "firebase FirebaseAnalytics 初始化失败");
        }

        //初始化远程数据
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            if (mFirebaseRemoteConfig != null) {
                Log.e("测试", "firebase mFirebaseRemoteConfig 初始化成功");
            } else {
                Log.e("测试", "firebase mFirebaseRemoteConfig 初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //talkingData初始化
    public static void initTalkingDatgaSDK(Context context) {
        String sAppkey = "";
        String sChannelId = "";
        //设置talkingData
        //检测是否设置
        //设置
        sAppkey = ApplicationInfo.getInfoByKey("WelritixAppKey");
        sChannelId = ApplicationInfo.getInfoByKey("myTDChannel");
        if (!TextUtils.isEmpty(sAppkey)) {
            TCAgent.init(context, sAppkey, sChannelId);
            isTalkingDataInit = true;
            Log.e("测试", "talkingData 初始化完毕");
            Log.e("测试", "talkingData channel:" + sChannelId);
        }
    }

    //Kochava data初始化
    public static void initKochavaSDK(final Context context) {
        String sAppKey = ApplicationInfo.getInfoByKey("kochavaAppKey");
        if (!TextUtils.isEmpty(sAppKey)) {
            isKochavaInit = true;
            Tracker.configure(
                    new Tracker.Configuration(context)

                            //  The Kochava App GUID from your Kochava account.
                            .setAppGuid(sAppKey)

                            //  Determines which Kochava log messages are included in Logcat instrumentation.
                            .setLogLevel(3)

            );
            Log.e("测试", "kochava 初始化完毕");
        }
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void initReYunSDK(Context context) {
    }

    /**
     * Order matters: initFirebaseSDK must run before the remote-config block, which reads
     * mFirebaseRemoteConfig. The whole body runs later on the UI thread, so the flags stay false
     * until it has run.
     */
    public static void Init() {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override

                public void run() {
                    //初始化TalkingData
                    initTalkingDatgaSDK(activity);
                    //初始化Kochava data
                    initKochavaSDK(activity);
                    //初始化Firebase
                    initFirebaseSDK(activity);
                    //设置配置
                    OnlineConfigAgent.getInstance().setOnlineConfigListener(m_sOnlineListener);

                    //firebase 是否开启调试模式
                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setDeveloperModeEnabled(false)
                            .build();
                    //设置远程配置
                    if (mFirebaseRemoteConfig != null) {
                        mFirebaseRemoteConfig.setConfigSettings(configSettings);
                        Log.e("测试", "远程配置成功");
                        // The default is 600 seconds (10 × 60). A parseable
                        // "OnlineConfigCacheTime" such as "3600" replaces it. Null or text like
                        // "abc" throws, is logged, and leaves 600.
                        long cacheExpiration = 10 * 60;
                        String cacheTime = ApplicationInfo.getInfoByKey("OnlineConfigCacheTime");
                        try {
                            cacheExpiration = Integer.valueOf(cacheTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //开启开发者模式的时候设置为0
                        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                            cacheExpiration = 0;
                        }
                        Log.e("测试", "cacheExpiration:" + cacheExpiration);
                        // The result goes to MyFirebaseOnCompleteListener, which activates the
                        // values and notifies C++.
                        mFirebaseRemoteConfig.fetch(cacheExpiration)
                                .addOnCompleteListener(sActivity, firebaseOnCompleteListener);
                    } else {
                        Log.e("测试", "远程配置失败");
                    }
                    ActivityManager.getInstance().addOnAppExitListener(m_sAppExitListener);
                    //初始化弹框回调
                    ApplicationInfo app = new ApplicationInfo();
                    app.setExitListener(mExitListener);
                }
            });
        }
    }

    /**
     * Runs on the caller's thread, unlike the tracking methods, and reaches only MobclickAgent and
     * the online config agent.
     */
    public static void setDebugMode(boolean enable) {
        Log.d("UMMobclickController", "setDebugMode=" + String.valueOf(enable));
        MobclickAgent.setDebugMode(enable);
        OnlineConfigAgent.getInstance().setDebugMode(enable);
    }


    /**
     * Pairs with Pause; TalkingData gets the lifecycle call only once it has been initialized.
     */
    public static void Resume() {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onResume(activity);
                    if (isTalkingDataInit) {
                        TCAgent.onResume(activity);
                    }
                    if (!isActive) {
                        isActive = true;
                    }
                }
            });
        }

    }

    public static void Pause() {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onPause(activity);
                    if (isTalkingDataInit) {
                        TCAgent.onPause(activity);
                    }
                }
            });
        }
    }

    /**
     * Starts a page in MobclickAgent and TalkingData. A memory snapshot tagged "open" is taken
     * only when "isShowMemory" is exactly "true". Firebase gets an event named "pageName" carrying
     * the page, the same event name endLogPageView sends.
     */
    public static void beginLogPageView(final String pageName) {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("测试", "beginLogPageView" + pageName);
                    MobclickAgent.onPageStart(pageName);

                    if (isTalkingDataInit) {
                        TCAgent.onPageStart(activity, pageName);
                    }
                    //根据配置是否要记录内存数据
                    if ("true".equals(ApplicationInfo.getInfoByKey("isShowMemory"))) {
                        ApplicationInfo.getMemeryInfo(activity, pageName, "open");
                    }
                    Bundle params = new Bundle();
                    params.putString("pageName", pageName);

                    //页面
                    if (null != mFirebaseAnalytics) {
                        mFirebaseAnalytics.logEvent("pageName", params);

                    }
                }
            });

        }
    }

    /**
     * Mirrors beginLogPageView with page-end calls and a "closed" memory tag. Firebase again gets
     * the event "pageName", so start and end look the same there.
     */
    public static void endLogPageView(final String pageName) {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("测试", "endLogPageView" + pageName);
                    MobclickAgent.onPageEnd(pageName);

                    if (isTalkingDataInit) {
                        TCAgent.onPageEnd(activity, pageName);
                    }
                    //根据配置是否要记录内存数据
                    if ("true".equals(ApplicationInfo.getInfoByKey("isShowMemory"))) {
                        ApplicationInfo.getMemeryInfo(activity, pageName, "closed");
                    }
                    Bundle params = new Bundle();
                    params.putString("pageName", pageName);

                    //页面
                    if (null != mFirebaseAnalytics) {
                        mFirebaseAnalytics.logEvent("pageName", params);
                    }
                }
            });
        }
    }

    /**
     * An empty or null label picks the calls without a label; otherwise the label is passed on.
     * Example: event("App_confirmExit", "") sends MobclickAgent.onEvent(activity,
     * "App_confirmExit") and a Firebase event of that name with eventId=App_confirmExit. Kochava
     * gets the label in both branches. Exceptions are swallowed, and one thrown early skips the
     * SDKs after it.
     */
    public static void event(final String eventId, final String label) {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("UMMobclickController_event", "eventId :" + eventId + ",label :" + label);
                    if (TextUtils.isEmpty(label)) {
                        try {
                            MobclickAgent.onEvent(activity, eventId);
                            if (isTalkingDataInit) {
                                TCAgent.onEvent(activity, eventId);
                            }
                            if (isKochavaInit) {
                                if (Tracker.isConfigured()) {
                                    Tracker.sendEvent(eventId, label);
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("eventId", eventId);
                            if (null != mFirebaseAnalytics) {
                                mFirebaseAnalytics.logEvent(eventId, bundle);

                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            MobclickAgent.onEvent(activity, eventId, label);
                            if (isTalkingDataInit) {
                                TCAgent.onEvent(activity, eventId, label);
                            }
                            if (isKochavaInit) {
                                if (Tracker.isConfigured()) {
                                    Tracker.sendEvent(eventId, label);
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("label", label);
                            if (null != mFirebaseAnalytics) {
                                mFirebaseAnalytics.logEvent(eventId, bundle);

                            }
                        } catch (Exception e) {
                        }
                    }

                }
            });
        }
    }

    /**
     * Example: onEventValue("level", 5) builds the map {level: "5"}, passes 5 to MobclickAgent as
     * the numeric value, labels the TalkingData event "duration:5", sends Kochava "5" and a
     * Firebase bundle level="5".
     */
    public static void onEventValue(final String eventId, final int Value) {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> map = new HashMap();
                        Log.e("UMMobclickController", "eventId :" + eventId + ",Value :" + Value);
                        map.put(eventId, String.valueOf(Value));
                        MobclickAgent.onEventValue(activity, eventId, map, Value);
                        if (isTalkingDataInit) {
                            TCAgent.onEvent(activity, eventId, "duration:" + Value, map);
                        }
                        // Cleared only after both calls that take the map have run.
                        map.clear();
                        if (isKochavaInit) {
                            if (Tracker.isConfigured()) {
                                Tracker.sendEvent(eventId, "" + Value);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(eventId, "" + Value);
                        if (null != mFirebaseAnalytics) {
                            mFirebaseAnalytics.logEvent(eventId, bundle);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Starts a MobclickAgent timed event. TalkingData and Firebase get a separate event prefixed
     * "beginEvent_". Kochava gets eventId as both name and data, exactly as endEvent sends it, so
     * the two look the same there. Exceptions are swallowed.
     */
    public static void beginEvent(final String eventId) {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("UMMobclickController", "beginEvent eventId :" + eventId);
                        MobclickAgent.onEventBegin(activity, eventId);
                        if (isTalkingDataInit) {
                            TCAgent.onEvent(activity, "beginEvent_" + eventId);
                        }
                        if (isKochavaInit) {
                            if (Tracker.isConfigured()) {
                                Tracker.sendEvent(eventId, eventId);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(eventId, eventId);
                        if (null != mFirebaseAnalytics) {
                            mFirebaseAnalytics.logEvent("beginEvent_" + eventId, bundle);

                        }
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * Mirrors beginEvent with MobclickAgent.onEventEnd and the prefix "endEvent_".
     */
    public static void endEvent(final String eventId) {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("UMMobclickController", "endEvent eventId :" + eventId);
                        MobclickAgent.onEventEnd(activity, eventId);
                        if (isTalkingDataInit) {
                            TCAgent.onEvent(activity, "endEvent_" + eventId);
                        }
                        if (isKochavaInit) {
                            if (Tracker.isConfigured()) {
                                Tracker.sendEvent(eventId, eventId);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(eventId, eventId);
                        if (null != mFirebaseAnalytics) {
                            mFirebaseAnalytics.logEvent("endEvent_" + eventId, bundle);

                        }
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * Has no try/catch, so an SDK exception leaves the runnable on the UI thread. Kochava is not
     * called. The Firebase event carries only eventId, with no label.
     */
    public static void beginEventWithLabel(final String eventId, final String label) {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //自定义事件可加参数label
                    MobclickAgent.onEventBegin(activity, eventId, label);
                    if (isTalkingDataInit) {
                        TCAgent.onEvent(activity, eventId, label);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(eventId, eventId);
                    if (null != mFirebaseAnalytics) {
                        mFirebaseAnalytics.logEvent(eventId, bundle);
                    }
                }
            });
        }
    }

    /**
     * Unlike beginEventWithLabel, the Firebase bundle also carries the label. TalkingData gets the
     * same event call as at the start, so there the start and end look the same.
     */
    public static void endEventWithLabel(final String eventId, final String label) {
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEventEnd(activity, eventId, label);
                    if (isTalkingDataInit) {
                        TCAgent.onEvent(activity, eventId, label);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(eventId, eventId);
                    bundle.putString("label", label);
                    if (null != mFirebaseAnalytics) {
                        mFirebaseAnalytics.logEvent(eventId, bundle);
                    }

                }
            });
        }
    }

    /**
     * Refreshes the online config agent, then re-fetches Firebase Remote Config with the same
     * cache rules as Init. The outer catch also covers setConfigSettings, which runs before the
     * null check.
     */
    public static void updateOnlineConfig() {
        Log.d("UMMobclickController", "updateOnlineConfig");
        final Activity activity = Cocos2dxHelper.getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("UMMobclickController", "updateOnlineConfig start");
                    try {
                        OnlineConfigAgent.getInstance().updateOnlineConfig(activity);
                        //firebase 是否开启调试模式

                        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                                .setDeveloperModeEnabled(false)
                                .build();
                        mFirebaseRemoteConfig.setConfigSettings(configSettings);
                        //设置远程配置
                        if (mFirebaseRemoteConfig != null) {
                            Log.e("测试", "远程配置成功");


                            // Same rule as Init: 600 seconds unless "OnlineConfigCacheTime" parses
                            // as an integer.
                            long cacheExpiration = 10 * 60;
                            String cacheTime = ApplicationInfo.getInfoByKey("OnlineConfigCacheTime");
                            try {
                                cacheExpiration = Integer.valueOf(cacheTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //开启开发者模式的时候设置为0
                            if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                                cacheExpiration = 0;
                            }
                            Log.e("测试", "cacheExpiration:" + cacheExpiration);
                            mFirebaseRemoteConfig.fetch(cacheExpiration)
                                    .addOnCompleteListener(sActivity, firebaseOnCompleteListener);
                        } else {
                            Log.e("测试", "远程配置失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Reads on the caller's thread and returns the value for key from the last activated fetch, or
     * "" while Remote Config is not set up.
     */
    public static String getConfigParams(String key) {
        String infoString = "";
        Cocos2dxActivity.getContext();
        if (mFirebaseRemoteConfig != null) {
            infoString = mFirebaseRemoteConfig.getString(key);
            Log.e("测试", "获取远程数据成功:key:" + key + " value:" + infoString);
        }

        return infoString;
    }


    //获取firebase远程数据回调
    private static class MyFirebaseOnCompleteListener implements OnCompleteListener<Void> {
        @Override
        public void onComplete(@NonNull Task<Void> task) {
            if (task.isSuccessful()) {
                // Read for the log line only.
                String mySAdmobAppKey = mFirebaseRemoteConfig.getString("sAdmobAppKey");
                Log.e("测试", "获取远程数据成功:111111:" + mySAdmobAppKey);
                //请求
                Cocos2dxHelper.sendCustomEventToCpp("onUpdateOnlineConfig");
                mFirebaseRemoteConfig.activateFetched();
            } else {
                Log.e("测试", "获取远程数据失败");
            }
            // Runs whether or not the fetch succeeded and only writes a log line.
            String testStr = mFirebaseRemoteConfig.getString("myCoustomTst");
            Log.e("测试", "获取远程数据￥￥￥￥:" + testStr);
        }
    }

}
