/*
 * Singleton that decides when a promotional image dialog and an exit dialog appear over the
 * Cocos2d-x activity. An ad is shown only if all of these hold: no valid remove-ads purchase, the
 * optional CheckAllowFunc allows it, the configured interval has passed since the last show, the
 * app is not marked as backgrounded, and neither dialog is already showing. Both dialogs live in
 * static fields, so onDestroy and isDisplayAdpush act on the last ones created. Clicking either
 * dialog sets the background flag and dismisses both; this blocks further ads and game resume
 * until onResume clears the flag. Each show asks AdpushLoader to load the next ad.
 */
package com.seltenix.adpush;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.seltenix.frame.utils.Log;
import com.seltenix.frame.utils.StringUtils;
import com.seltenix.frame.utils.SystemUtils;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AdpushAgent {
	private static ExitappDialog exitappDialog = null;
	private static AdpushDialog adpushDialog = null;
	
	// 时间间隔 以毫秒为单位
	private static long lastTime = 0;
	/**
	 * Defaults to two minutes (120000 ms); every interval-checked call overwrites it with the
	 * configured value when that value parses.
	 */
	private static long interval = 2 * 60 * 1000;
	
	// 记录点击home键的状态
	private boolean m_bClickToBackground = false;
	
	/**
	 * Lets the first displayAdpush call skip the interval check.
	 */
	private boolean isFirstTime = true;
	
	// 检测是否允许AD，默认为null
	private CheckAllowFunc m_sCheckAllowFunc = null;
	//成员变量，记录当前屏幕是否是竖屏
	private boolean m_bPortrait = false;

	private AdpushAgent() {
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
		// Runs on the first getInstance, so Cocos2dxHelper must already hold the activity by then.
		m_bPortrait = SystemUtils.isScreenOriatationPortrait(activity);
	}
	
	//获取当前屏幕方向是否是竖屏
	public boolean isScreenOriatationPortrait() {
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
		m_bPortrait = SystemUtils.isScreenOriatationPortrait(activity);
		return m_bPortrait;
	}

	public static AdpushAgent getInstance() {
		return Holder.instance;
	}

	/**
	 * Holder idiom: the JVM builds the instance lazily and exactly once, on first access to
	 * Holder.
	 */
	private static class Holder {
		private static final AdpushAgent instance = new AdpushAgent();
	}

	//未购买去广告时预加载AD资源
	public void onCreate(Context context) {
		if (isBuyReomveAd()) {
			Log.e("AdpushAgent--bBuyCloseAd", "购买了去广告");
		} else {
			AdpushLoader.getInstance().load();
		}
	}

	//关闭并释放AD对话框
	public void onDestroy() {
		if (exitappDialog != null) {
			exitappDialog.dismiss();
			exitappDialog = null;
			Log.d("AdpushAgent", "---------- exitappDialog = null");
		}
		if (adpushDialog != null) {
			adpushDialog.dismiss();
			adpushDialog = null;
			Log.d("AdpushAgent", "---------- adpushDialog = null");
		}
	}

	//暂停游戏
	public void pauseGameByDialog() {
		Log.d("AdpushAgent", "---------- pauseGameByDialog");
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
		activity.onRealPause();
	}
	
	//未切到后台时恢复游戏
	public void resumeGameByDialog() {
		Log.d("AdpushAgent", "---------- resumeGameByDialog");
		// After a dialog click the game stays paused until onResume clears the flag.
		if (!m_bClickToBackground) {
			Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
			activity.onRealResume();
		}
	}

	/**
	 * 判断是否正在弹出Adpush（分两种Dialog类型，一种是逗比PushDialog；另外一种是退出Dialog）
	 */
	public boolean isDisplayAdpush() {
		return (exitappDialog != null && true == exitappDialog.isShowing())
				|| (adpushDialog != null && true == adpushDialog.isShowing());
	}


	// 设置检测方式，Allow为true的时候正常弹出，false就不弹出
	public static interface CheckAllowFunc {
		public boolean isAllow();
	}

	/**
	 * 设置检测方式，Allow确保为true时正常弹出，false不弹出
	 * 当有些功能弹出式为false时，那么所有的地方都不能弹出AD。
	 */
	public void setCheckAllowFunc(CheckAllowFunc onFunc) {
		m_sCheckAllowFunc = onFunc;
	}

	/**
	 * 判断是否允许显示AD
	 */
	public boolean isAllowAd() {
		// A valid purchase overrides whatever the CheckAllowFunc returns.
		if (isBuyReomveAd()) {
			return false;
		}
		if (m_sCheckAllowFunc == null)
			return true;
		return m_sCheckAllowFunc.isAllow();
	}

	/**
	 * 判断是否购买过去广告道具
	 */
	public boolean isBuyReomveAd() {
		// The stored flag is trusted only when the stored checknum equals the MD5 of the salt
		// prefix, the literal true, the salt suffix and the OpenUDID. A checknum made on another
		// device therefore reads as not purchased.
		boolean bBuyCloseAd = Cocos2dxHelper.getBoolForKey("HasBuyCloseAd", false);
		// 验证Key是否有效
		if (bBuyCloseAd) {
			String sLastChecknum = Cocos2dxHelper.getStringForKey("HasBuyCloseAdChecknum", "");
			String sMd5Str = "CHECKNUM_SALT_PREFIX" + bBuyCloseAd + "CHECKNUM_SALT_SUFFIX";
			sMd5Str += ApplicationInfo.getOpenUDID();
			String sCurChecknum = ApplicationInfo.md5(sMd5Str);
			if (!sCurChecknum.equals(sLastChecknum)) {
				bBuyCloseAd = false;
			}
		}
		Log.e("AdpushAgent--bBuyCloseAd", "" + bBuyCloseAd);
		return bBuyCloseAd;
	}

	public boolean displayAdpush() {
		//首次不检查时间间隔
		if (!isFirstTime) {
			long time = System.currentTimeMillis();
			long elapsed = time - lastTime;
			try {
				// If the key is missing or not numeric, Long.valueOf throws and the previous
				// interval is kept.
				String intervalTimestr = ApplicationInfo.getInfoByKey("adpush_interval_time");
				interval = Long.valueOf(intervalTimestr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("AdpushAgent", "中断时间:" + interval);
			// Example: lastTime is 10:00:00, interval is 120000, and a call comes at 10:01:30;
			// elapsed is 90000, below the interval, so it returns false.
			if (elapsed < interval) {
				Log.i("AdpushAgent", "处于间隔期为false，返回");
				// 处于时间间隔期内
				return false;
			}
		} else {
			Log.e("AdpushAgent", "这是第一次显示");
		}
		
		// Cleared before the allow checks, so later calls are interval-checked even if this one is
		// refused. While lastTime is still 0, elapsed is huge and the check passes.
		isFirstTime = false;
		
		Log.e("AdpushAgent", "显示 adpush");
		
		//是否允许显示AD
		if (!isAllowAd()) {
			Log.i("AdpushAgent", "isAllwoAd为false，返回");
			return false;
		}
		if (m_bClickToBackground) {
			return false;
		}

		// 已经有正在显示的Adpush对话框，不要再弹出
		if ((exitappDialog != null && true == exitappDialog.isShowing())
				|| (adpushDialog != null && true == adpushDialog.isShowing())) {
			return false;
		}
		
		final AdpushData data = AdpushLoader.getInstance().getAdpushData();
		if (data == null) {
			return false;
		}
		final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
		if (activity == null) {
			return false;
		}
		
		final AdpushDialog.Builder builder = new AdpushDialog.Builder(activity);
		Resources resources = activity.getResources();
		String packegname = activity.getPackageName();
		builder.setNegativeButton(resources.getIdentifier("adpush_dialog_button1", "string", packegname));
		builder.setPositiveButton(resources.getIdentifier("adpush_dialog_button2", "string", packegname));

		// The dialog is built on the UI thread. This method stamps lastTime and returns true once
		// the task is posted, whatever the Runnable later does.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				//创建并获取弹窗对象
				adpushDialog = builder.create();
				boolean bPortrait = getInstance().isScreenOriatationPortrait();
				// When a custom orientation is forced, customOrition true means landscape and
				// overrides the measured one.
				if(Cocos2dxActivity.isNeedCustomOrition){
					bPortrait = Cocos2dxActivity.customOrition? false:  true;
				}
				Bitmap bitmap = null;
				// The landscape image is used only in landscape and only when its CRC is
				// non-empty. Otherwise the portrait image is used, with the landscape one as a
				// last resort.
				if (!bPortrait && !StringUtils.isEmpty(data.getHorizontalImageCrc())) {
					//横屏，读取横屏的弹窗图片
					bitmap = data.getHorizontalBitmap();
				}
				if (bitmap == null) {
					//读取竖屏的弹窗图片，没有时再用横屏的
					bitmap = data.getBitmap();
					if (bitmap == null) {
						bitmap = data.getHorizontalBitmap();
					}
				}
				
				String url = data.getUrl();
				if (bitmap == null || url == null) {
					return;
				}
				adpushDialog.display(bitmap, url);
				try {
					//防闪退、
					if (!activity.isFinishing()) {
						adpushDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("测试", e.getMessage());
				}
			}
		});

		lastTime = System.currentTimeMillis();
		AdpushLoader.getInstance().load();
		return true;
	}

	/**
	 * Unlike displayAdpush, it creates and shows the dialog directly on the calling thread and
	 * skips the interval and background checks.
	 */
	public void getExitDialog() {
		if ((adpushDialog != null && true == adpushDialog.isShowing())
				|| (exitappDialog != null && true == exitappDialog.isShowing())) {
			//有正在显示的AD窗口
			return;
		}
		
		final Cocos2dxActivity context = ((Cocos2dxActivity) Cocos2dxHelper.getActivity());
		if (context == null) {
			return;
		}
		//创建弹窗
		ExitappDialog.Builder builder = new ExitappDialog.Builder(context);
		Resources resources = context.getResources();
		String packegname = context.getPackageName();
		
		builder.setTitle(resources.getIdentifier("exitapp_dialog_title", "string", packegname));
		builder.setNegativeButton(resources.getIdentifier("exitapp_dialog_button1", "string", packegname));
		builder.setPositiveButton(resources.getIdentifier("exitapp_dialog_button2", "string", packegname));

		//获得弹窗对象
		exitappDialog = builder.create();
		//允许显示AD时，在退出框中显示AD图片
		if (isAllowAd()) {
			AdpushData data = AdpushLoader.getInstance().getAdpushData();
			if (data != null) {
				boolean bPortrait = AdpushAgent.getInstance().isScreenOriatationPortrait();
				if(Cocos2dxActivity.isNeedCustomOrition){
					bPortrait = Cocos2dxActivity.customOrition? false:  true;
				}
				Log.e("测试","当前 方向 bPortrait："+ bPortrait);
				//选择竖屏还是横屏对话框
				Bitmap bmp = null;
				if (!bPortrait && !StringUtils.isEmpty(data.getHorizontalImageCrc())) {
					Log.e("测试","getExitDialog 1111111111111");
					bmp = data.getHorizontalBitmap();
				}
				if (bmp == null) {
					Log.e("测试","getExitDialog 22222222222222");
					bmp = data.getBitmap();
					if (bmp == null) {
						bmp = data.getHorizontalBitmap();
					}
				}
				
				String url = data.getUrl();
				Log.e("测试","url" + url);
				if (bmp != null && url != null) {
					Log.e("测试","getExitDialog 3333333333333");
					exitappDialog.display(bmp, url);
					exitappDialog.showBody();
				}
			}
			// Reloads even when no data was available, so a later call may find an ad.
			AdpushLoader.getInstance().load();
		}

		if (exitappDialog != null && !context.isFinishing()) {
			try {
				exitappDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 点击AD后回调该方法，保存状态
	public void onClickAdpushDialog() {
		closeAllDialog();
	}
	
	// 点击退出框后回调该方法，保存状态
	public void onClickExitappDialog() {
		closeAllDialog();
	}
	
	// 标记切到后台，并关闭所有对话框
	private void closeAllDialog() {
		// Stays true until onResume, blocking both displayAdpush and resumeGameByDialog.
		m_bClickToBackground = true;

		if (adpushDialog != null && adpushDialog.isShowing()) {
			adpushDialog.dismiss();
		}
		if (exitappDialog != null && exitappDialog.isShowing()) {
			exitappDialog.dismiss();
		}
	}

	public void onResume() {
		Log.d("AdpushAgent", "---------- onResume");
		// Re-enables ad display and game resume after the app returns to the foreground.
		m_bClickToBackground = false;
	}
}
