/*
 * Relays screen-on, screen-off and unlock broadcasts to one callback object. A single process-wide
 * instance holds the application context. setListener replaces the callback and registers the
 * broadcast receiver the first time it is called. unregisterListener removes that receiver and
 * drops the callback, so a later setListener registers again.
 */
package com.seltenix.adpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕的亮、灭与解锁
 */
public class ScreenListener {
	private static ScreenListener instance;
	private final Context mContext;
	private ScreenStateListener mScreenStateListener;
	private BroadcastReceiver mScreenReceiver;

	private ScreenListener(Context context) {
		// Keeps the application context so the registration is not tied to the lifetime of
		// whichever activity or service first asked for the instance.
		mContext = context.getApplicationContext();
	}

	public static synchronized ScreenListener getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenListener(context);
		}
		return instance;
	}

	public void setListener(ScreenStateListener listener) {
		mScreenStateListener = listener;
		// Registering only when no receiver exists means repeated calls just swap the callback,
		// which the receiver reads at delivery time, instead of adding duplicate receivers.
		if (mScreenReceiver == null) {
			mScreenReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (Intent.ACTION_SCREEN_ON.equals(action)) {
						mScreenStateListener.onScreenOn();
					} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						mScreenStateListener.onScreenOff();
					} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
						mScreenStateListener.onUserPresent();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mContext.registerReceiver(mScreenReceiver, filter);
		}
	}

	public static synchronized void unregisterListener(Context context) {
		if (instance != null && instance.mScreenReceiver != null) {
			instance.mContext.unregisterReceiver(instance.mScreenReceiver);
			instance.mScreenReceiver = null;
			instance.mScreenStateListener = null;
		}
	}
}
