/*
 * Central static hub for the ad layer. Its static initializer resolves each network key or id from
 * online config params via UMMobclickController, falls back to the app's string resources, builds
 * AdMob request objects, and starts AppLovin and Chartboost when their keys are present. The
 * lifecycle forwarders relay activity events to Chartboost and IronSource, and use isNeedReCreate
 * so that BannerAd, FullscreenAd and VideoAd are rebuilt after a destroy. Per-format AdInfo weight
 * lists are changed through runnables posted to the UI thread and sorted on demand into one shared
 * scratch list. It also tracks foreground state and an optional AllowAdTime gate.
 */
package com.seltenix.advertisement;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.seltenix.adpush.AdpushAgent;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Protocol {


	public static final boolean 	OUTPUT_DEBUG		= false;
	private static String        TAG            = Protocol.class.getName();

	public static String sApplovinAppKey  = "";
	public static String sAdmobAppKey = "";
	public static String sAdmobBannerAppKey = "";
	public static String sIronSourceAppKey = "";
	public static String sUnityGameId = "";
	public static String sAdmobVideoUnitId = "";
	public static String sChartboostId = "";
	public static String sChartboostSignature ="";

	/**
	 * Captured when the class loads; packagename and resources just below dereference it, so this
	 * class must not load before the Cocos2dx activity exists. onCreate reassigns it later.
	 */
	public static Cocos2dxActivity 	sActivity	= (Cocos2dxActivity)Cocos2dxHelper
		.getActivity();

	/**
	 * Each request stays null unless its matching AdMob key or unit id resolved to a non-empty
	 * string in the static initializer.
	 */
	public static AdRequest sAdRequest = null;
	public static AdRequest sBannerAdRequest = null;
	public static AdRequest sVideoAdRequest = null;

	/**
	 * Epoch milliseconds before which isAllowAd returns false; 0 means no time gate.
	 */
	public static long s_fAllowAdTick = 0;
	static String packagename = sActivity.getPackageName();
	static Resources resources = sActivity.getResources();

	/**
	 * Written by the OnChangeActivityStatus methods; isOnResume below is set by onResume/onStop
	 * and is the last-resort source for it.
	 */
	public static boolean isOnForeground = true;
	public static boolean isOnResume = false;

	private static ArrayList<AdInfo> s_lVideoAdList = null;  //视频广告列表
	private static ArrayList<AdInfo> s_lFullscreenAdList = null;//全屏广告列表
	private static ArrayList<AdInfo> s_lBannerAdList = null; //Banner广告列表
	/**
	 * Scratch list reused by __sortAdInfoList, which clears and refills it on every call, so each
	 * sorted list a caller receives is the same object.
	 */
	private static ArrayList<AdInfo> tempAdList = null;

	public static String sFacebookInterstitialId = "";
	public static String sFacebookBannerId = "";
	private static InterstitialAd interstitialAd = null;


	private static boolean s_bUseWeightArithmetic;
	/**
	 * No initializer, so it stays 0 unless online config or EnableAdViewWeight sets it.
	 */
	private static int s_iDefaultAdWeight;

	private static String testdevices;


	static {
		// The field initializers above ran first and set these to null, so the lists must be
		// created here before SetAdViewWeight's posted runnables touch them.
		s_lVideoAdList = new ArrayList<AdInfo>();
		s_lFullscreenAdList = new ArrayList<AdInfo>();
		s_lBannerAdList = new ArrayList<AdInfo>();
		tempAdList = new ArrayList<AdInfo>();
		Log.e("测试","Protocol !!!!!!!!!!!!!!!");

		// The local flag applies first; any non-empty online "ad_view_weight_enable" overrides it.
		// Only the exact value "false" disables, so for example "0" or "no" enables.
		s_bUseWeightArithmetic = "true".equals(ApplicationInfo.getInfoByKey("isUseWeightArithmetic"));
		String useWeightEnable = UMMobclickController.getConfigParams("ad_view_weight_enable");
		if(!TextUtils.isEmpty(useWeightEnable)){
			if("false".equals(useWeightEnable)){
				s_bUseWeightArithmetic = false;
			}else {
				s_bUseWeightArithmetic = true;
				Log.e("测试", "执行到 s_bUseWeightArithmetic = true  !!!!!!!!!!!!!!!");
			}
		}

		// Applied only if the online value parses as an int; "abc" throws, the stack trace is
		// printed and the previous value (0 here) is kept.
		String defaultAdWeightStr = UMMobclickController.getConfigParams("ad_default_view_weight");
		if(!TextUtils.isEmpty(defaultAdWeightStr)){
			try {
				s_iDefaultAdWeight = Integer.valueOf(defaultAdWeightStr);
				Log.e("测试","执行到 s_iDefaultAdWeight:"+s_iDefaultAdWeight);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// Expects a JSON array of objects with "name" and "value", e.g. [{"name":"x","value":3}],
		// which becomes SetAdViewWeight("x",3). Those calls post to the UI thread, so the weights
		// land after this initializer finishes.
		String jsonListStr = UMMobclickController.getConfigParams("ad_view_weight_list");
		if(!TextUtils.isEmpty(jsonListStr)){
			Log.e("测试","执行到 jsonListStr:"+jsonListStr);
			JSONArray jsonArray = JSON.parseArray(jsonListStr);
			for (Object item : jsonArray) {
				JSONObject jsonObject = (JSONObject)item;
				SetAdViewWeight(jsonObject.getString("name"),jsonObject.getIntValue("value"));
			}
		}

		//admobkey
		sAdmobAppKey = UMMobclickController.getConfigParams("admob_appkey");
		// Same pattern for every key below: online param first, then a string resource of the same
		// name; getIdentifier returns 0 when the resource is absent, leaving the key empty.
		if (true == TextUtils.isEmpty(sAdmobAppKey))
		{
			int admobappkey = resources.getIdentifier("admob_appkey","string",packagename);
			if (admobappkey > 0)
			{
				sAdmobAppKey = resources.getString(admobappkey);
			}
		}

		//ironSourceKey
		sIronSourceAppKey = UMMobclickController.getConfigParams("ironSource_appkey");
		if (true == TextUtils.isEmpty(sIronSourceAppKey))
		{

			Log.d(TAG,"sIronSourceAppKey is null");
			int ironSourceKeyId = resources.getIdentifier("ironSource_appkey","string",packagename);
			if (ironSourceKeyId > 0)
			{
				sIronSourceAppKey = resources.getString(ironSourceKeyId);
				Log.d(TAG,"sIronSourceAppKey："+sIronSourceAppKey);
			}
		}

		//admobkey_banner
		sAdmobBannerAppKey = UMMobclickController.getConfigParams("admob_appkey_banner");
		if (true == TextUtils.isEmpty(sAdmobBannerAppKey))
		{
			int admobBannerappkey = resources.getIdentifier("admob_appkey_banner","string",packagename);
			if (admobBannerappkey > 0)
			{
				sAdmobBannerAppKey = resources.getString(admobBannerappkey);
			}
		}

		//unityGameKey
		sUnityGameId = UMMobclickController.getConfigParams("unity_gameId");
		if (true == TextUtils.isEmpty(sUnityGameId))
		{
			int gameId = resources.getIdentifier("unity_gameId","string",packagename);
			if (gameId > 0)
			{
				sUnityGameId = resources.getString(gameId);
			}
		}

		//admob视频广告字段
		sAdmobVideoUnitId = UMMobclickController.getConfigParams("admob_videoUnitId");
		if (true == TextUtils.isEmpty(sAdmobVideoUnitId))
		{
			int admobVedioAppId = resources.getIdentifier("admob_videoUnitId","string",packagename);
			if (admobVedioAppId > 0)
			{
				sAdmobVideoUnitId = resources.getString(admobVedioAppId);
			}
		}

		//AD reQuest
		if (!TextUtils.isEmpty(sAdmobAppKey)) {
			// The optional "test_device" resource is added to this builder and to the banner and
			// video builders alike.
			AdRequest.Builder builder = new AdRequest.Builder();

			int test_device = resources.getIdentifier("test_device", "string", packagename);

			if (test_device > 0) {
				String test_devices = resources.getString(test_device);
				if (!TextUtils.isEmpty(test_devices)) {
					builder.addTestDevice(test_devices);
				}
			}
			sAdRequest = builder.build();

		}

		//BannerAd reQuest
		if (!TextUtils.isEmpty(sAdmobBannerAppKey)) {
			AdRequest.Builder builder = new AdRequest.Builder();

			int test_device = resources.getIdentifier("test_device", "string", packagename);

			if (test_device > 0) {
				String test_devices = resources.getString(test_device);
				if (!TextUtils.isEmpty(test_devices)) {
					builder.addTestDevice(test_devices);
				}
			}
			sBannerAdRequest = builder.build();

		}


		//vedioAd reQuest
		{
			// Built only when a video unit id exists; otherwise sVideoAdRequest stays null.
			if (!TextUtils.isEmpty(sAdmobVideoUnitId)) {
				AdRequest.Builder builder = new AdRequest.Builder();

				int test_device = resources.getIdentifier("test_device", "string", packagename);

				if (test_device > 0) {
					String test_devices = resources.getString(test_device);
					if (!TextUtils.isEmpty(test_devices)) {
						builder.addTestDevice(test_devices);
					}
				}

				sVideoAdRequest = builder.build();
			}
		}

		//Applovin
		sApplovinAppKey = UMMobclickController.getConfigParams("AppLovinSdkKey");
		if (true == TextUtils.isEmpty(sApplovinAppKey))
		{
			int applovinappkey = resources.getIdentifier("AppLovinSdkKey","string",packagename);
			if (applovinappkey > 0)
			{
				sApplovinAppKey = resources.getString(applovinappkey);
			}
		}

		// AppLovin starts only with a key, and both privacy flags are set to true immediately
		// after initialization.
		if(!TextUtils.isEmpty(sApplovinAppKey)){
			Log.e("TAGTEST","applovinSDK initkey:"+sApplovinAppKey);
			AppLovinSdk.initializeSdk(sActivity);
			AppLovinPrivacySettings.setHasUserConsent(true, sActivity);
			AppLovinPrivacySettings.setIsAgeRestrictedUser(true, sActivity);
		}

		//chartBoost
		sChartboostId = UMMobclickController.getConfigParams("chartboost_app_id");
		sChartboostSignature = UMMobclickController.getConfigParams("chartboost_App_Signature");
		// Resources are consulted only when both online values are empty; if only one is set
		// online, the other is not filled from resources and Chartboost is then skipped by the
		// check below.
		if (true == TextUtils.isEmpty(sChartboostId) && true == TextUtils.isEmpty(sChartboostSignature)) {
			int chartboostAppId = resources.getIdentifier("chartboost_app_id", "string", packagename);
			if (chartboostAppId > 0) {
				sChartboostId = resources.getString(chartboostAppId);
			}
			int chartboostAppSignature = resources.getIdentifier("chartboost_App_Signature", "string", packagename);
			if (chartboostAppSignature > 0) {
				sChartboostSignature = resources.getString(chartboostAppSignature);
			}
		}
		if(!TextUtils.isEmpty(sChartboostId)&&!TextUtils.isEmpty(sChartboostSignature)){
			ChartBoostAd.setChartboost(sActivity);
		}

		// Read only from the "TestDevices" resource, with no online lookup, and passed as a
		// one-element list.
		int facebooktestdevices = resources.getIdentifier("TestDevices", "string", packagename);
		if (facebooktestdevices > 0){
			testdevices = resources.getString(facebooktestdevices);
		}
		if (!TextUtils.isEmpty(testdevices)){
			List<String> testDevices = new ArrayList<>();
			testDevices.add(testdevices);
			AdSettings.addTestDevices(testDevices);
		}

		//facebook id
		sFacebookInterstitialId = UMMobclickController.getConfigParams("facebook_fullscreen_appkey");
		sFacebookBannerId = UMMobclickController.getConfigParams("facebook_appkey_banner");

		if (true == TextUtils.isEmpty(sFacebookInterstitialId)) {
			int facebookFullId = resources.getIdentifier("facebook_interstitial_id", "string", packagename);
			if (facebookFullId > 0) {
				sFacebookInterstitialId = resources.getString(facebookFullId);
			}
		}
		if (true == TextUtils.isEmpty(sFacebookInterstitialId)){
			Log.e(TAG,"facebook_interstitial_id is null!");
		}


		if (true == TextUtils.isEmpty(sFacebookBannerId)){
			int facebookBannerId = resources.getIdentifier("facebook_banner_id","string",packagename);
			if (facebookBannerId > 0){
				sFacebookBannerId = resources.getString(facebookBannerId);
			}
		}
		if (true == TextUtils.isEmpty(sFacebookBannerId)){
			Log.e(TAG,"facebook_banner_id is null!");
		}


		//AdPush注册广告开关
		String sAllowAdTime= ApplicationInfo.getInfoByKey("AllowAdTime");
		// The time is parsed in the device's default time zone. If parsing fails, date2TimeStamp
		// returns 0, so the gate is open even though the callback is still registered with
		// AdpushAgent.
		if (!TextUtils.isEmpty(sAllowAdTime))
		{
			s_fAllowAdTick =  date2TimeStamp(sAllowAdTime,  "yyyy-MM-dd HH:mm:ss");
			Log.d("ADProtocol", "AllowAdTime="+String.valueOf(s_fAllowAdTick));
			AdpushAgent.getInstance().setCheckAllowFunc(new AdpushAgent.CheckAllowFunc(){
				@Override
				public boolean isAllow() {
					return Protocol.isAllowAd();
				}
			});
		}

		// The field's own initializer, declared further down, runs after this block and also
		// yields false; it becomes true only in onDestroy.
		isNeedReCreate = false;

	}

	public static boolean isUseWeightArithmetic(){
		return s_bUseWeightArithmetic;
	}
	/**
	 * Creates a new formatter on each call, using the default locale and time zone. Any failure,
	 * including a null input or a pattern mismatch, returns 0.
	 */
	public static long date2TimeStamp(String date_str, String format){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.parse(date_str).getTime();
		} catch (Exception e) {
			Log.e("ADProtocol", e.getMessage());
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Example: with s_fAllowAdTick 1000, a current time of 900 returns false and 1000 or later
	 * returns true. A tick of 0 always allows.
	 */
	public static boolean isAllowAd()
	{
		if (s_fAllowAdTick > 0)
		{
			long fCurTick = System.currentTimeMillis();
			if (fCurTick<s_fAllowAdTick)
			{
				Log.d("ADProtocol", "fCurTick="+String.valueOf(fCurTick)+" no Allow");
				return false;
			}
		}
		return true;
	}
	/**
	 * Does nothing when no activity is held; the same applies to both runOnUIThread variants.
	 */
	public static void runOnGLThread(Runnable r){
		if (sActivity != null){
			sActivity.runOnGLThread(r);
		}
	}
	public static void runOnUIThread(Runnable r){
		if (sActivity != null){
			sActivity.runOnUiThread(r);
		}
	}

	public static void runOnUIThread(Runnable r, long delayMillis){
		if (sActivity != null){
			// A new main-looper Handler is created for each call; the runnable is not tied to the
			// activity's lifecycle.
			Handler handler = new Handler(sActivity.getMainLooper());
			handler.postDelayed(r,delayMillis);
		}
	}



	public static boolean isNeedReCreate = false;
	/**
	 * Destroys all three ad formats and flags them for recreation, so the next onCreate rebuilds
	 * them.
	 */
	public static void onDestroy(){

		BannerAd.Destroy();
		FullscreenAd.Destroy();
		VideoAd.Destroy();
		isNeedReCreate = true;

		Chartboost.onDestroy(sActivity);
	}


	/**
	 * Re-reads the activity because a recreated activity replaces the one captured at class load.
	 * Chartboost is initialized on every call; the formats are recreated only after onDestroy.
	 */
	public static void onCreate(){

		sActivity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
		Log.e("com.seltenix.advertisement.VideoAd","sActivity:"+ sActivity);
		ChartBoostAd.init(sActivity);
		if (isNeedReCreate) {
			BannerAd.onCreate();
			FullscreenAd.onCreate();
			VideoAd.onCreate();
		}
	}

	public static void onStart() {
		Log.e("com.seltenix.advertisement.VideoAd","onStarts++Activity:"+ sActivity);
		Chartboost.onStart(sActivity);

	}

	public static void onPause(){
		Log.e("com.seltenix.advertisement.VideoAd","onPauses++Activity:"+ sActivity);

		Chartboost.onPause(sActivity);
		IronSource.onPause(sActivity);
	}

	public static void onStop(){
		Log.e("com.seltenix.advertisement.VideoAd","onStop++sActivity:"+ sActivity);
		// isOnResume mirrors the resumed state and is what OnChangeActivityStatusThree copies into
		// isOnForeground.
		isOnResume = false;
		Chartboost.onStop(sActivity);

	}

	public static void onResume(){
		Log.e("com.seltenix.advertisement.VideoAd","onResume++sActivity:"+ sActivity);
		isOnResume = true;
		Chartboost.onResume(sActivity);
		IronSource.onResume(sActivity);
	}

	/**
	 * Maps the four AdMob request error codes to bracketed labels; any other code yields
	 * "[ERROR_CODE_UNKNOW]".
	 */
	public static String getErrorMessage(int nErrorCode)
	{
		String errString = "[ERROR_CODE_UNKNOW]";
		switch (nErrorCode)
		{
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errString = "[ERROR_CODE_INTERNAL_ERROR]";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errString = "[ERROR_CODE_INVALID_REQUEST]";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errString = "[ERROR_CODE_NETWORK_ERROR]";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errString = "[ERROR_CODE_NO_FILL]";
				break;
		}
		return errString;
	}

	/**
	 * The online value is lowercased and decides alone when non-empty: "false" gives false, and
	 * anything else gives true without reading the local value. The local value is used only when
	 * the online one is empty, and it is compared case-sensitively, so a local "False" returns
	 * true.
	 */
	public static boolean isOpen(String onlineParams,String localParams){
		String enable = UMMobclickController.getConfigParams(onlineParams).toLowerCase(Locale.getDefault());
		if (!enable.isEmpty()){
			if (enable.equals("false")){
				return false;
			}
			if (enable.equals("true")){
				return true;}
		}else {
			String localEnable = ApplicationInfo.getInfoByKey(localParams);
			if (!localEnable.isEmpty()){
				if (localEnable.equals("false")){
					return false;
				}
				if (localEnable.equals("true")){
					return true;
				}
			}
		}
		return true;

	}

	/**
	 * Only logs when in the background; the flag itself comes from OnChangeActivityStatus.
	 */
	public static boolean isOnForeground(){

		if (!isOnForeground) {
			Log.i("Protocol", "切换后台，不允许加载！");
		}
		return isOnForeground;
	}

	/**
	 * Foreground means the top activity of the most recent task belongs to this package; an empty
	 * task list counts as background.
	 */
	public static void OnChangeActivityStatusOne(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getPackageName().equals(context.getPackageName())) {
				Protocol.isOnForeground = true;
				return;
			}
		}
		Protocol.isOnForeground = false;
	}

	/**
	 * Looks for a process named like the package with foreground importance; a matching process
	 * with any other importance, or a null process list, sets background.
	 */
	public static void OnChangeActivityStatusTwo(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE) ;
		String packageName = context.getPackageName() ;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo app : appProcesses) {
				if (app.processName.equals(packageName)) {
					if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						Protocol.isOnForeground = true;
						return;
					}
				}
			}
			Protocol.isOnForeground = false;
		} else {
			Protocol.isOnForeground = false;
		}
	}


	/**
	 * Fallback used only when both other probes threw; foreground is taken to equal the last
	 * resumed state.
	 */
	public static void OnChangeActivityStatusThree(){

		Log.e("Protocol", "Filed to use method OnChangeActivityStatusOne and OnChangeActivityStatusTwo");
		Protocol.isOnForeground = Protocol.isOnResume;

	}

	/**
	 * Tries the task-based probe, then the process-based probe on an exception, then the resume
	 * flag on a second exception; a probe that returns normally ends the chain.
	 */
	public static void OnChangeActivityStatus(Context context){
		try {
			Protocol.OnChangeActivityStatusOne(context);
		}catch (Exception e){
			e.printStackTrace();

			try{
				Protocol.OnChangeActivityStatusTwo(context);

			}catch (Exception e1){
				e1.printStackTrace();

				Protocol.OnChangeActivityStatusThree();
			}
		}
	}






	/**
	 * 设置广告权重, 只有开启权重计算才会生效
	 * iWeight > 0 时进入权重计算, 否则就不进入计算
	 */
	public static void SetAdViewWeight(final String sAdType, final int iWeight) {
		Log.i(TAG, "SetAdViewWeight sAdType="+sAdType+" iWeight="+iWeight);
		// Posted to the UI thread so the weight lists are only modified there; the same weight is
		// applied to the banner, fullscreen and video entries of this name.
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				AdInfo pAdInfo = __checkAndCreateAdInfo(s_lBannerAdList, sAdType);
				pAdInfo.setWeight(iWeight);

				pAdInfo = __checkAndCreateAdInfo(s_lFullscreenAdList, sAdType);
				pAdInfo.setWeight(iWeight);

				pAdInfo = __checkAndCreateAdInfo(s_lVideoAdList, sAdType);
				pAdInfo.setWeight(iWeight);
			}
		});
	}

	/**
	 * Linear search by name; an absent name is appended with weight 0, so repeated calls never
	 * create duplicates within one list.
	 */
	private static AdInfo __checkAndCreateAdInfo(ArrayList<AdInfo> lAdList,  final String sAdType)
	{
		for (int iIndex=0; iIndex<lAdList.size(); iIndex++)
		{
			AdInfo pNewAdInfo = lAdList.get(iIndex);
			if (pNewAdInfo.getName().equals(sAdType)) {
				return pNewAdInfo;
			}
		}

		AdInfo pNewAdInfo = new AdInfo(sAdType, /*iWeight*/0);
		lAdList.add(pNewAdInfo);
		Log.i(TAG, String.format("__checkAndCreateAdInfo create %s AdInfo", sAdType));
		return pNewAdInfo;
	}

	/**
	 * 清空所有广告权重数据
	 */
	public static void ClearAllAdViewWeight()
	{
		Log.i(TAG, "ClearAllAdViewWeight");
		// Runs on the UI thread like SetAdViewWeight; entries stay in the lists and only
		// clearWeight is called on each.
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				__clearAdWeightInfoByList(s_lBannerAdList);
				__clearAdWeightInfoByList(s_lFullscreenAdList);
				__clearAdWeightInfoByList(s_lVideoAdList);
			}
		});
	}
	private static void __clearAdWeightInfoByList(ArrayList<AdInfo> lAdList)
	{
		for (int iIndex = 0; iIndex < lAdList.size(); iIndex++)
		{
			AdInfo pAdInfo = lAdList.get(iIndex);
			pAdInfo.clearWeight();
		}
	}
	/**
	 * 广告权重计算总开关, 包括缺省权重值设置
	 */
	public static void EnableAdViewWeight(final boolean bEnable, final int iDefalutWeight)
	{
		Log.i(TAG, "EnableAdViewWeight bEnable="+bEnable+" iDefalutWeight="+iDefalutWeight);
		// The default weight is updated only when enabling; disabling keeps the previous default
		// for a later re-enable.
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				s_bUseWeightArithmetic  = bEnable;
				if (bEnable) {
					s_iDefaultAdWeight		= iDefalutWeight;
				}
			}
		});
	}







	/**
	 * All three getters return the shared tempAdList, so a later call to any of them overwrites
	 * the result of an earlier one.
	 */
	public static ArrayList<AdInfo> getSortBannerAdList() {
		return __sortAdInfoList(s_lBannerAdList);
	}

	public static ArrayList<AdInfo> getSortFullAdList(){
		return __sortAdInfoList(s_lFullscreenAdList);
	}

	public static ArrayList<AdInfo> getSortVedioAdList(){
		return __sortAdInfoList(s_lVideoAdList);
	}

	private static ArrayList<AdInfo> __sortAdInfoList(ArrayList<AdInfo> lAdList) {
		// Only entries with a weight above 0 take part; the rest are left out of the returned
		// list.
		tempAdList.clear();
		for (int i=0; i<lAdList.size(); i++) {
			AdInfo pAdInfo = lAdList.get(i);
			if (pAdInfo.getWeight() > 0) {
				tempAdList.add(pAdInfo);
			}
		}

		// Example: A with its own weight 2 and 3 shows, plus B using the default weight 4 and 1
		// show, gives fAllWeight 6 and fAllShowCount 4.
		double fAllWeight = 0;
		double fAllShowCount = 0;

		for (int i=0; i<tempAdList.size(); i++) 
		{
			AdInfo pAdInfo = tempAdList.get(i);
			// An entry flagged for the default weight contributes s_iDefaultAdWeight to the total
			// instead of its own weight, although its own weight still had to be above 0 to pass
			// the filter.
			if (pAdInfo.isUseDefaultWeight()) {
				fAllWeight += s_iDefaultAdWeight;
			}else {
				fAllWeight += pAdInfo.getWeight();
			}

			fAllShowCount += pAdInfo.getShowCount();
		}

		for (int i=0; i<tempAdList.size(); i++) 
		{
			AdInfo pAdInfo = tempAdList.get(i);
			// Each entry derives its values from the totals (6 and 4 in the example above) before
			// sorting. An empty list yields totals of 0 and an empty result.
			pAdInfo.countValue(fAllWeight);
			pAdInfo.countComparValue(fAllShowCount);
		}

		// Order comes from AdInfo's own compareTo, which uses the values computed just above.
		Collections.sort(tempAdList); 

		return tempAdList;
	}

}
