/*
 * Reloads the call log activity on alternate change notifications: each onChange flips the
 * activity's shared initialized flag, and loadCallLogs runs only when the flag was already true.
 */
package com.zenreria.lehu.ui.call;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 通话记录监听
 */
final class CallContentObserver extends ContentObserver {

	private CallLogDetailActivity activity;

	public CallContentObserver(CallLogDetailActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (activity.initialized) { // 已经执行过上次，直接重置并且重新加载
			activity.loadCallLogs();
			activity.initialized = false;
		} else { // 当前多次观察中第一次
			activity.initialized = true;
		}
	}
}
