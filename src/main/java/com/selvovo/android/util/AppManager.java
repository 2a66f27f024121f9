/*
 * Keeps a static stack of activities in registration order, filled by addActivity. currentActivity
 * scans from the top for one that is neither finishing nor destroyed, and the finish methods call
 * finish on the chosen activities and then rebuild or clear the stack. The stack and the instance
 * are static and shared by every caller.
 */
package com.selvovo.android.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理：界面在 onCreate 中 addActivity 登记，之后可按类关闭、关到只剩首页或全部关闭。
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单例
	 */
	public static AppManager getAppManager() {
		// The instance and the stack are both created on the first call, so the other methods have
		// a stack to use.
		if (instance == null) {
			instance = new AppManager();
		}
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		return instance;
	}

	/**
	 * 登记界面
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 最上面一个还没结束的界面，没有时为 null
	 */
	public Activity currentActivity() {
		// Walks from the most recently added entry downwards; finishing or destroyed entries are
		// skipped but stay in the stack.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 关闭所有该类的界面
	 */
	public void finishActivity(Class<?> cls) {
		// Builds a new stack of the non-matching entries, so finished ones are dropped; classes
		// are matched exactly, so subclasses of cls are kept.
		Stack<Activity> keep = new Stack<Activity>();
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
			} else {
				keep.add(activity);
			}
		}
		activityStack = keep;
	}

	/**
	 * 只留下栈中第一个未结束的 cls 界面（如首页），其余全部关闭
	 */
	public void finishActivityExceptFirst(Class<?> cls) {
		// first is the earliest-registered instance of cls that is still live, or null if there is
		// none.
		Activity first = null;
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls) && !activity.isFinishing()
					&& !activity.isDestroyed()) {
				first = activity;
				break;
			}
		}
		for (Activity activity : activityStack) {
			if (activity != first) {
				activity.finish();
			}
		}
		// After the finish calls the stack holds only first, or nothing when no live instance of
		// cls was found.
		activityStack.clear();
		if (first != null) {
			activityStack.add(first);
		}
	}

	/**
	 * 关闭全部界面
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}
}
