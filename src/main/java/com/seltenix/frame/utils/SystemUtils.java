/*
 * Small queries about the device: the SDK level, Wi-Fi use, screen orientation and whether this
 * app's process is in the foreground.
 */
package com.seltenix.frame.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;

/**
 * 系统工具类
 */
public final class SystemUtils {

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** 是否使用 WiFi 联网 */
	public static boolean isWiFi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a connected Wi-Fi network counts; mobile data, or a network that is still
		// connecting, returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 当前是否竖屏 */
	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/** 应用是否切到了后台 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// The first process whose name matches the package decides, and any importance
				// other than foreground, such as visible, counts as background.
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// No process list, or no matching entry, is treated as background.
		return true;
	}
}
