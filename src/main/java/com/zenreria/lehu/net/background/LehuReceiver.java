/*
 * A broadcast receiver that schedules the service's 12-hour check after boot and clears the cached
 * proxy state when connectivity changes.
 */
package com.zenreria.lehu.net.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenreria.lehu.net.HttpHandler;

public class LehuReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			Intent intent2 = new Intent(LehuInitService.ACTION_INIT);
			// Restricting the intent to this app's package keeps other apps' services from
			// handling the action.
			intent2.setPackage(context.getPackageName());
			// 开机后设置12小时定时检查
			intent2.putExtra("key", LehuInitService.STARTALARMACTION);
			context.startService(intent2);
		} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			// 网络状态有变，将代理服务器启用标识置为false, 下次http请求时在判断
			HttpHandler.proxyApplied = false;
			HttpHandler.proxyHost = null;
		}
	}
}
