/*
 * Connects push-notification broadcasts to the app and its native layer. initSDK starts the push
 * service on the UI thread, sends tags, and then passes on any notification extra that arrived
 * before the activity existed. onReceive moves each broadcast off the calling thread and
 * dispatches it by action. An opened notification brings AppActivity forward and hands its extra
 * to the native OnReportNotificationOpened on the GL thread, or keeps it in sExtraMessage until
 * initSDK runs. setAlias and setTag send the alias or a tag set to the service; on result code
 * 6002 they retry after a delay that grows with the shared count.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.seltenix.app.AppActivity;
import com.seltenix.frame.utils.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.cocos2dx.lib.ApplicationInfo;
import org.json.JSONException;
import org.json.JSONObject;

public  class BroadcastReceiver extends android.content.BroadcastReceiver {

	private static final String TAG = "JPUSH";	
	/**
	 * Retry delay in milliseconds. The first 6002 retry waits retryDelay*count, which is 5000 ms
	 * while count is 1 and 10000 ms after one retry. An offline check re-polls every retryDelay.
	 */
	private static int retryDelay = 5000; //休眠时间

	/**
	 * Pending notification extra, guarded by the BroadcastReceiver.class lock. It holds at most
	 * one value, so a later extra overwrites an earlier one that was not yet passed on.
	 */
	private static String sExtraMessage = null;
	private static Context context = null;

	/**
	 * Read once at class load, when AppActivity may not have a context yet. That is why initSDK,
	 * setAlias and setTag fetch it again when it is null.
	 */
	private static AppActivity activity=(AppActivity)AppActivity.getContext();

	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Multiplier for the retry delay, shared by alias and tag retries. It is only ever
	 * incremented.
	 */
	static int count=1;

	public static void initSDK(){
		if(activity==null)
		{
			activity=(AppActivity)AppActivity.getContext();
		}
		// The push service is initialised and resumed on the UI thread. setTag, called inside,
		// posts its own UI-thread runnable, which runs after this one.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run(){

				if(context==null)
				{
					context=AppActivity.getContext();
				}
				com.seltenix.frame.utils.Log.e("Platform","极光初始化");
				JPushInterface.init(context);			// 初始化 JPush
				JPushInterface.resumePush(context);

				setTag("tag");
				// This takes the same lock as the worker in onNotificationOpened. An extra stored
				// there is therefore either reported by that worker or passed on here, never lost
				// between the null check and the store.
				synchronized (BroadcastReceiver.class) {
					if (null != sExtraMessage) {
						ReportNotificationOpened(sExtraMessage);
						sExtraMessage = null;
					}
				}
			}
		});
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Dispatch runs on a fresh thread so onReceive returns at once. Any exception thrown while
		// reading the extras or handling an action is caught and logged with the action name.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle bundle = intent.getExtras();
					Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

					if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
						String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
						Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
						onRegistrationId(context, bundle);
					} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
						Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
						onCustomMessage(context, bundle);
					} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
						Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
						int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
						Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
						onNotificationReceived(context, bundle);
					} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
						Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
						onNotificationOpened(context, bundle);
					} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
						Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
					} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
						boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
						Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
					} else {
						Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
					}
				} catch (Exception e){
					Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction(), e);
				}

			}
		}).start();
	}

	/**
	 * Builds a multi-line dump of the extras. NOTIFICATION_ID is read as an int, CONNECTION_CHANGE
	 * as a boolean, and the remaining keys as strings, except EXTRA, which is expanded per JSON
	 * key. For example, EXTRA {"a":"1"} appends "key:cn.jpush.android.EXTRA, value: [a - 1]". An
	 * empty EXTRA is skipped with an info log, and malformed JSON is logged and left out.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else
			if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	protected void onRegistrationId(Context context, Bundle bundle) {
		if( null != bundle ){
			String userid = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			_debug("new userid : " + userid);
		} else {
			Log.d("onRegistrationId", "bundle is null");
		}
	}

	protected void onCustomMessage(Context context, Bundle bundle) {
		String messageId = bundle.getString("cn.jpush.android.MSG_ID");
		_debug("onCustomMessage : " + messageId);
		// The custom message's id is reported through the same opened-notification call the
		// service provides.
		JPushInterface.reportNotificationOpened(context, messageId);
	}

	protected void onNotificationReceived(Context context, Bundle bundle) {
		int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
		_debug("onNotificationReceived : " + notificationId);
	}

	protected void onNotificationOpened(Context context, Bundle bundle) {
		final String notificationId = bundle.getString("cn.jpush.android.MSG_ID");
		final String extra = bundle.getString("cn.jpush.android.EXTRA");
		_debug("onNotificationOpened : " + notificationId + " extra : " + extra);
		JPushInterface.reportNotificationOpened(context, notificationId);

		// NEW_TASK is required because the receiver's context is not an activity. SINGLE_TOP
		// reuses an AppActivity already on top instead of stacking a second one.
		Intent intent = new Intent();
		// 设置开启的目标activity的class
		intent.setClass(context, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
		// The extra is handed off under the class lock. If AppActivity has no context yet, the
		// extra is parked for initSDK to deliver later.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (BroadcastReceiver.class) {
					if (null == AppActivity.getContext()) {
						sExtraMessage = extra;
					} else {
						ReportNotificationOpened(extra);
					}
				}
			}
		}).start();
	}

	/**
	 * Posts the extra to the GL thread for the native callback. When no activity context exists,
	 * nothing is posted and the extra is not kept.
	 */
	private static void ReportNotificationOpened(final String extra)
	{
		AppActivity activity = (AppActivity)AppActivity.getContext();
		if (null != activity)
		{
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					OnReportNotificationOpened(extra);
				}
			});
		}
	}

	private void _debug(String s) {
		if (true == OUTPUT_DEBUG) {
			Log.d(BroadcastReceiver.class.getName(), s);
		}

	}

	private static boolean OUTPUT_DEBUG = true;


	// to jni java
	private static native void OnReportNotificationOpened(String extra);


	//设置别名
	public static void setAlias(final String userAlias)
	{
		com.seltenix.frame.utils.Log.e("Platform", "userAlias :" + userAlias);
		if(activity==null)
		{
			activity=(AppActivity)AppActivity.getContext();
		}
		if(context==null){
			context=activity;
		}
		// Registration runs on the UI thread. The callback then handles three kinds of result
		// code: 0 is logged as success, 6002 schedules a retry, and any other code is logged as a
		// failure.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("Platform", "setAlias");
				JPushInterface.setAlias(context, userAlias,new TagAliasCallback(){
					@Override
					public void gotResult(int code, String s, Set<String> set) {
						switch (code){
							case 0:
								String logs = "Set tag and alias success";
								Log.e("Platform", logs);
								break;
							case 6002:
								Log.e("Platform","进来");
								Handler handler1 = new Handler();
								// When the retry fires and the device is connected, the whole
								// setAlias flow runs again and count grows. When it is not
								// connected, this runnable reposts itself every retryDelay until
								// it is.
								handler1.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (ExampleUtil.isConnected(context)) {
											setAlias(userAlias);
											count=count+1;
										} else {
											Log.e("Platform","无网络");
											Handler handler2 = new Handler();
											handler2.postDelayed(this, retryDelay);
										}
									}
								}, retryDelay*count);
								break;
							default:
								logs = "Failed with errorCode = " + code;
								Log.e("Platform", logs);
						}
					}
				});

			}
		});

	}

	public static String getRegistrationID()
	{
		return "";
	}

	//设置设备标签
	static Set<String> tags = new HashSet<>();
	public static void setTag(final String userTag)	{
		com.seltenix.frame.utils.Log.e("Platform", "userTag :" + userTag);
		if(activity==null)
		{
			activity=(AppActivity)AppActivity.getContext();
		}
		if(context==null){
			context=activity;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String tag = userTag;
				Log.e("Platform", "setTag");
				//				需要统计得标签，国家地区，语言，时区，发布渠道
				String country = activity.getResources().getConfiguration().locale.getCountry();
				String language = activity.getResources().getConfiguration().locale.getLanguage();

				//时区从sdk取
				String timezone =  ApplicationInfo.getCurrentTimeZone();
				String zoneTag = "timezone_";

				try
				{

					// The hour parse assumes the sign is the first character, followed by two hour
					// digits. For example, "+08:00" gives 8, so the tag is "timezone_E5_8", and
					// "-05:00" gives "timezone_W5_8". Hour 0 or hours above 12 fall to E0 or W0. A
					// string with neither sign leaves the tag as "timezone_", and a parse
					// exception is printed and also leaves that base value.
					if(timezone.contains("+"))
					{
						int hours = Integer.valueOf(timezone.substring(1,3));
						switch (hours) {
							case 1:
							case 2:
							case 3:
							case 4:
								zoneTag=zoneTag+"E1_4";
								break;
							case 5:
							case 6:
							case 7:
							case 8:
								zoneTag=zoneTag+"E5_8";
								break;
							case 9:
							case 10:
							case 11:
							case 12:
								zoneTag=zoneTag+"E9_12";
								break;
							default:
								zoneTag=zoneTag+"E0";
								break;
						}
					}
					else if(timezone.contains("-"))
					{
						int hours = Integer.valueOf(timezone.substring(1,3));
						switch (hours) {
							case 1:
							case 2:
							case 3:
							case 4:
								zoneTag=zoneTag+"W1_4";
								break;
							case 5:
							case 6:
							case 7:
							case 8:
								zoneTag=zoneTag+"W5_8";
								break;
							case 9:
							case 10:
							case 11:
							case 12:
								zoneTag=zoneTag+"W9_12";
								break;
							default:
								zoneTag=zoneTag+"W0";
								break;
						}

					}

				}
				catch (Exception e) {
					e.printStackTrace();
				}

				String channel = ApplicationInfo.getInfoByKey("myChannel");

				// A LinkedHashSet keeps insertion order and drops duplicates. The user string is
				// split on "|", so "vip|beta" yields vip and beta, followed by the country_,
				// language_, timezone and channel_ tags. initSDK passes the single tag "tag".
				Set<String> tagSet = new LinkedHashSet<String>();
				String[] userTags =tag.split("\\|");
				for(int i = 0; i < userTags.length;i++){
					tagSet.add(userTags[i]);
				}
				tagSet.add("country_" + country);
				tagSet.add("language_" + language);
				tagSet.add(zoneTag);
				tagSet.add("channel_"+channel);

				// The whole set replaces the device's tags in one call. The callback handles
				// result codes the same way as setAlias: 0 is logged as success, 6002 retries, and
				// any other code is logged.
				JPushInterface.setTags(context, tagSet,new TagAliasCallback(){
					@Override
					public void gotResult(int code, String s, Set<String> set) {
						switch (code){
							case 0:
								String logs = "Set tag and alias success";
								Log.e("Platform", logs);
								break;
							case 6002:
								Log.e("Platform","进来");
								Handler handler1 = new Handler();
								handler1.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (ExampleUtil.isConnected(context)) {
											// The retry reruns setTag with the original string, so
											// locale, time zone and channel are read again rather
											// than reused.
											setTag(userTag);
											count=count+1;
										} else {
											Log.e("Platform","无网络");
											Handler handler2 = new Handler();
											handler2.postDelayed(this, retryDelay);
										}
									}
								}, retryDelay*count);
								break;
							default:
								logs = "Failed with errorCode = " + code;
								Log.e("Platform", logs);
						}
					}
				});
			}
		});

	}

}
