/*
 * Sends invite requests for a list of phone numbers. sendInvites first needs a SIM number and a
 * network connection and shows a dialog naming whichever is missing; otherwise it joins the
 * normalized numbers and hands them to an InviteTask behind a cancellable progress dialog. The
 * static helpers take the sender as their first argument and use its activity and fields to send
 * the SMS texts, schedule the init service, show the result dialog and start the init service at
 * once. The message and excludedNumbers fields carry state between these steps.
 */
package com.zenreria.lehu.net.background;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.gsm.SmsManager;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.List;

public final class InviteSmsSender {
	List recipients;
	Activity activity;
	//短信消息类容
	String message = null;
	//不发送的号码串
	String excludedNumbers = null;
	
	public InviteSmsSender(Activity a){
		activity = a;
	}
	
	//定时启动服务的意图
	PendingIntent alarmIntent;

	public final void sendInvites(List l,String m){
		recipients = l;
		message = m;
		
		// A blank SIM number blocks sending. Airplane mode is checked only to choose the hint, so
		// when it is off the user is asked to insert a SIM.
		if(StringUtils.isBlank(StringUtils.getSimNumber(activity.getSystemService("phone")))){
			String msg = null;
			boolean isAirModeOpen = (Settings.System.getInt(activity.getContentResolver(), "airplane_mode_on", 0) == 1);
			if (isAirModeOpen) {
				msg = "要进行发送短信，请先关闭飞行模式!";
			}
			if (msg == null) {
				msg = "要进行发送短信，请先插入SIM卡!";
			}
			
			AlertDialog.Builder bd = new AlertDialog.Builder(activity);
			bd.setIcon(R.drawable.dialogicon);
			bd.setTitle("温馨提示");
			bd.setMessage(msg);
			bd.setPositiveButton("我知道了", new ExitDialogOkListener(this));
			bd.setOnCancelListener(new ExitDialogBackListener(this));
			AlertDialog b = bd.create();
			b.show();
		} else if (!CommonUtils.isNetworkConnected(activity)) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setIcon(R.drawable.dialogicon);
			alertDialog.setTitle("温馨提示");
			alertDialog.setMessage("当前没有网络连接支持，请您确认是否已开启GPRS或WIFI网络连接？");
			alertDialog.setPositiveButton("确认", new ConfirmListener(this)).setNeutralButton("取消", new ExitDialogNeutralListener(this)).create();
			alertDialog.show();
		} else {
			sendWithProgress(l);
		}

	}
	
	private void sendWithProgress(List recipients){
		CancellableProgressDialog progressDialog = new CancelConfirmDialog(this, this.activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("邀请请求正在发送中...");
		progressDialog.setCancelable(true);
		
		int i = recipients.size();
		if (i > 0) {
			StringBuffer sb = new StringBuffer();
			
			for (int j = 0; j < i; j++) {
				String number = StringUtils.normalizePhoneNumber((String)recipients.get(j));
				if (!StringUtils.isBlank(number)) {
					// Numbers are joined with ':', so "13800000000" and "13900000000" become
					// "13800000000:13900000000". Numbers that are blank after normalization are
					// skipped.
					if (sb.length() > 1) {
						sb.append(':');
					}
					sb.append(number);
				}
			}
			
			// When no number survives normalization, no dialog is shown and no request is made.
			if (sb.length() > 0) {
				final HttpHandler task = NetHandlerFactory.createGet(this.activity);
				// The dialog is given the same handler that the task uses.
				progressDialog.setCallback(task);
				progressDialog.show();
				(new InviteTask(this, progressDialog, task,sb)).execute(new StringBuffer[] { sb });
			}
		}
	}

	//逐个发送邀请短信，发送失败时关闭进度框并提示
	static void sendSms(InviteSmsSender sender, List numbers, String text, CancellableProgressDialog dialog){
		SmsManager manager = SmsManager.getDefault();
		PendingIntent sentIntent = PendingIntent.getBroadcast(sender.activity, 0, new Intent("SENT_SMS_ACTION"), 0);
		PendingIntent deliveredIntent = PendingIntent.getBroadcast(sender.activity, 0, new Intent("DELIVERED_SMS_ACTION"), 0);
		int size = numbers.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String number = (String) numbers.get(i);
				// excludedNumbers is matched by substring, and null excludes nothing. Numbers that
				// are blank or fail the global number check are skipped without notice.
				if (!StringUtils.isBlank(number)
						&& (sender.excludedNumbers == null || sender.excludedNumbers.indexOf(number) == -1)
						&& PhoneNumberUtils.isGlobalPhoneNumber(number)) {
					try {
						manager.sendTextMessage(number, null, text, sentIntent, deliveredIntent);
					} catch (Exception e) {
						if (dialog != null) {
							dialog.dismiss();
						}
						CommonUtils.showToast(sender.activity, "邀请短信发送失败！");
						return;
					}
				}
			}
		}
	}

	//十分钟后启动初始化服务
	static void scheduleAlarm(InviteSmsSender sender){
		// Any exception is swallowed, so a failure part-way through leaves the later steps undone.
		try {
			Intent intent = new Intent(sender.activity, LehuInitService.class);
			intent.putExtra("key", LehuInitService.CHECKALARMACTION);
			sender.alarmIntent = PendingIntent.getService(sender.activity, 2, intent, 1);
			AlarmManager alarmManager = (AlarmManager) sender.activity.getSystemService("alarm");
			// Cancelling before set replaces any earlier alarm built from an equal PendingIntent,
			// so repeated calls leave a single pending launch.
			alarmManager.cancel(sender.alarmIntent);
			// RTC is wall-clock time that does not wake the device.
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 600000L, sender.alarmIntent);
			ConfigDao cog = new ConfigDao(sender.activity);
			cog.deleteKey("alerm");
		} catch (Exception e) {
		}
	}

	static void showResultDialog(InviteSmsSender sender, String msg){
		AlertDialog.Builder builder;
		// A blank server message falls back to the default success text.
		if (StringUtils.isBlank(msg)) {
			builder = CommonUtils.createAlertDialog(sender.activity, "温馨提示", "邀请成功！对方通话或充值您可以获得更多赠送时长！");
		} else {
			builder = CommonUtils.createAlertDialog(sender.activity, "温馨提示", msg);
		}
		builder.setPositiveButton("确定", new ExitDialogOkListener(sender));
		builder.setOnCancelListener(new ExitDialogCancelListener(sender));
		builder.create().show();
	}

	static void startInitService(InviteSmsSender sender){
		Intent intent = new Intent(LehuInitService.ACTION_INIT);
		// The package restriction keeps the implicit init action from resolving to another app's
		// service.
		intent.setPackage(sender.activity.getPackageName());
		intent.putExtra("key", LehuInitService.SUBMITINVITESERVICE);
		sender.activity.startService(intent);
	}
}
