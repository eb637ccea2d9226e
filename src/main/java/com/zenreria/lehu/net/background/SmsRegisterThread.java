package com.zenreria.lehu.net.background;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Records the SIM's IMSI and the time (the start-up run does only this). 一键注册 (autoReg):
 * also sends the device data to AutoReg and posts the result to the handler:
 * 27 registered (obj = phone), 16 already registered (obj = phone), 30 error text,
 * -1 no answer (obj = message).
 */
public final class SmsRegisterThread extends Thread {

	// 本机SIM卡的IMSI, 注册成功后作为用户的SIM号保存
	public static String simImsi;

	// 最近一次发起注册的时间
	public static long sentAt;

	private Context context;
	private Handler handler;
	private boolean autoReg;

	public SmsRegisterThread(Context context, Handler handler) {
		this(context, handler, false);
	}

	public SmsRegisterThread(Context context, Handler handler, boolean autoReg) {
		this.context = context;
		this.handler = handler;
		this.autoReg = autoReg;
	}

	@Override
	public final void run() {
		Object tm = context.getSystemService(Context.TELEPHONY_SERVICE);
		simImsi = StringUtils.getSimNumber(tm);
		sentAt = System.currentTimeMillis();
		if (!autoReg) {
			return;
		}
		RegisterState.isRegistering = true;
		Message msg = new Message();
		msg.what = -1;
		msg.obj = "请求失败，服务器没有响应，请稍候重试";
		try {
			HttpResult request = new HttpResult();
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Sim", simImsi));
			pairs.add(new BasicNameValuePair("Phone", StringUtils.getPhoneNumber(tm)));
			pairs.add(new BasicNameValuePair("Sdk", String.valueOf(Build.VERSION.SDK_INT)));
			pairs.add(new BasicNameValuePair("Model", Build.MODEL));
			pairs.add(new BasicNameValuePair("Brand", Build.BRAND));
			pairs.add(new BasicNameValuePair("Release", Build.VERSION.RELEASE));
			request.setPairs(pairs);
			HttpResult result = NetHandlerFactory.createGetWithTimeouts(context, 30000, 30000).execute(request, ApiConstants.autoRegApi);
			if (result != null && result.getStatusCode() == 200 && result.getJson() != null) {
				JSONObject json = result.getJson();
				int ret = json.optInt("ret", -1);
				if (ret == 0 || ret == 16) {
					msg.what = (ret == 0) ? 27 : 16;
					msg.obj = json.optString("c");
				} else {
					msg.what = 30;
					msg.obj = StringUtils.getErrorMessage(json, ret);
				}
			}
		} catch (Exception e) {
		} finally {
			RegisterState.isRegistering = false;
			handler.sendMessage(msg);
		}
	}
}
