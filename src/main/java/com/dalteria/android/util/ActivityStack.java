/*
 * Keeps a process-wide ordered list of activities so that a multi-screen flow can close them
 * together. remove() detaches the last one without finishing it, and finishAll() empties the list
 * and then finishes each activity.
 */
package com.dalteria.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组相关界面（如入驻、认证流程）的栈：流程结束时一起关闭
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// Null and already-present activities are ignored, so pushing the same screen twice keeps
		// only one entry.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void push(Activity activity) {
		addActivity(activity);
	}

	/** 移除栈顶的界面（不关闭它） */
	public Activity remove() {
		if (activities.isEmpty()) {
			return null;
		}
		return activities.remove(activities.size() - 1);
	}

	/** 关闭栈中所有界面 */
	public void finishAll() {
		// Working on a copy and clearing the list first means finish callbacks that touch this
		// stack cannot disturb the loop.
		List<Activity> copy = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : copy) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
