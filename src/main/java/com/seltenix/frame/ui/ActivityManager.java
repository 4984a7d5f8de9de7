/*
 * Tracks the app's live activities in one static stack, so code anywhere can get the top activity,
 * find one by class, or finish one activity, a class, all but a class, or all of them. Activities
 * enter through addActivity and leave through removeActivity or the finish methods, and the newest
 * one sits at the end. AppExit finishes every tracked activity, runs the registered exit listeners
 * in the order they were added, then ends the process with System.exit.
 */
package com.seltenix.frame.ui;

import android.app.Activity;
import android.content.Context;

import com.seltenix.frame.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;

/**
 * ================================================ Activity 管理
 */
public final class ActivityManager {

	/**
	 * Static, so it is shared through the singleton; the last element counts as the top of the
	 * stack.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	/**
	 * The holder class loads on the first getInstance call, so the single instance is created
	 * lazily, once, under class-initialisation locking.
	 */
	private static class Holder {
		private static final ActivityManager instance = new ActivityManager();
	}

	public static ActivityManager getInstance() {
		return Holder.instance;
	}

	public int count() {
		return activityStack.size();
	}

	/**
	 * 把一个activity压入栈中
	 */
	public void addActivity(Activity actvity) {
		assert activityStack != null;
		// A null activity is ignored; adding the same activity twice stores it twice, and remove
		// then drops only the first copy.
		if (actvity != null)
			activityStack.add(actvity);
	}

	/**
	 * 移除出栈中指定Activity
	 */
	public void removeActivity(Activity actvity) {
		assert activityStack != null;
		if (actvity != null)
			activityStack.remove(actvity);
	}

	/**
	 * 取得当前栈中最上面的activity
	 */
	public Activity topActivity() {
		assert activityStack != null;
		// An empty stack gives null instead of an exception.
		return true == activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 查找给定类的activity
	 */
	public Activity findActivity(Class<?> cls) {
		Activity act = null;
		// Walks from the bottom, so the oldest match wins; equals on the Class means subclasses of
		// cls do not match.
		for (Activity activity : activityStack) {
			if (true == activity.getClass().equals(cls)) {
				act = activity;
				break;
			}
		}
		return act;
	}

	/**
	 * 结束栈顶的activity
	 */
	public void finishActivity() {
		// The stack must not be empty, because lastElement throws NoSuchElementException when it
		// is.
		Activity activity = activityStack.lastElement();
		finishActivity(activity);
	}

	/**
	 * 结束给定的activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束给定类名的activity
	 */
	public void finishActivity(Class<?> cls) {
		// 遍历副本，因为 finishActivity 会从栈中移除元素
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (true == activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束给定类名的activity以外的所有activity
	 */
	public void finishOthersActivity(Class<?> cls) {
		// 遍历副本，因为 finishActivity 会从栈中移除元素
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!(activity.getClass().equals(cls))) {
				finishActivity(activity);
			}
		}

	}

	/**
	 * 结束全部activity
	 */
	public void finishAllActivity() {
		Log.d("ActivityManager.finishAllActivity");

		// Every activity is asked to finish first, and the stack is cleared only after all of
		// those calls.
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		Log.d("ActivityManager.AppExit");
		try {
			finishAllActivity();
			// Listeners run after the activities are told to finish and before exit; an exception
			// from any of them goes to the catch, and the process exits with -1.
			doKillPreAction();

			System.exit(0);
		} catch (Exception e) {

			System.exit(-1);
		}
	}

	public interface OnAppExitListener {
		public void onAppExit();
	};

	/**
	 * =========================================================== 退出管理
	 */

	private Set<OnAppExitListener> m_sOnAppExitListenerListeners;

	public void addOnAppExitListener(OnAppExitListener onAppExitListener) {
		// The set is created on the first registration; LinkedHashSet keeps insertion order and
		// ignores a listener that was already added.
		if (null == m_sOnAppExitListenerListeners) {
			m_sOnAppExitListenerListeners = new LinkedHashSet<OnAppExitListener>();
		}
		m_sOnAppExitListenerListeners.add(onAppExitListener);
	}

	private void doKillPreAction() {
		Log.d("ActivityManager.doKillPreAction");

		// With no registrations there is nothing to run.
		if (null == m_sOnAppExitListenerListeners) {
			return;
		}
		for (OnAppExitListener onAppExitListener : m_sOnAppExitListenerListeners) {
			onAppExitListener.onAppExit();
		}
	}

}
