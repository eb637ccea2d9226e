package com.zenreria.lehu.net.background;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the text sections of a tips page (T = key) and posts them to the handler as a String[];
 * nothing is posted when the request fails.
 */
public final class ConfigLoader extends Thread {

	// 去电显号规则说明的内容键
	public static String configKey = "OUTGO";

	private Context context;
	private Handler handler;
	private String key;

	public ConfigLoader(Context context, Handler handler, String key) {
		this.context = context;
		this.handler = handler;
		this.key = key;
	}

	@Override
	public final void run() {
		try {
			HttpResult request = new HttpResult();
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(context)));
			pairs.add(new BasicNameValuePair("T", key));
			request.setPairs(pairs);
			HttpResult result = NetHandlerFactory.createGet(context).execute(request, ApiConstants.remindMsgApi);
			if (result == null || result.getStatusCode() != 200 || result.getJson() == null) {
				return;
			}
			JSONObject json = result.getJson();
			JSONArray texts = json.optJSONArray("c");
			if (json.optInt("ret", -1) == 0 && texts != null) {
				String[] sections = new String[texts.length()];
				for (int i = 0; i < sections.length; i++) {
					sections[i] = texts.optString(i);
				}
				Message msg = new Message();
				msg.obj = sections;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}
}
