package com.zenreria.lehu.net.background;

import android.content.Context;
import android.os.Handler;

import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.ui.recharge.RechargeActivity;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值套餐: loads the recharge packages (PaySuite) for a phone number into
 * RechargeActivity.rechargeRecords, caches them in files/czhd_amount.lh (a serialized
 * ArrayList of RechargeAmount) and then posts message 7, whose handler runs the callback.
 */
public final class RechargeSuiteLoader {

	private Context context;

	CompletionCallback callback;

	private Handler handler;

	public RechargeSuiteLoader(Context context, CompletionCallback callback) {
		this.context = context;
		this.callback = callback;
		// Created on the caller's (UI) thread, so message 7 is handled there.
		this.handler = new MessageHandler(this);
	}

	public final void submitPhone(final String phone) {
		new Thread() {
			@Override
			public void run() {
				try {
					loadSuites(phone);
				} catch (Exception e) {
				} finally {
					handler.sendEmptyMessage(7);
				}
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	private void loadSuites(String phone) throws Exception {
		HttpResult request = new HttpResult();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("Phone", phone));
		request.setPairs(pairs);
		HttpResult result = NetHandlerFactory.createGetWithTimeouts(context, 15000, 15000).execute(request, ApiConstants.paySuiteApi);
		if (result == null || result.getStatusCode() != 200 || result.getJson() == null) {
			return;
		}
		JSONObject json = result.getJson();
		JSONArray data = json.optJSONArray("data");
		if (json.optInt("ret", -1) != 0 || data == null) {
			return;
		}
		// type 7 rows are group headers the spinners show but do not select
		ArrayList<RechargeAmount> amounts = new ArrayList<RechargeAmount>();
		// Index 0 is the prompt row, unselectable like a header, so choosing it is no choice.
		RechargeAmount prompt = new RechargeAmount();
		prompt.setName("请选择充值套餐");
		prompt.setType(7);
		amounts.add(prompt);
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			RechargeAmount amount = new RechargeAmount();
			amount.setSuiteId(item.optInt("id"));
			amount.setName(item.optString("name"));
			amount.setTitle(item.optString("title"));
			amount.setPayment(item.optInt("payment"));
			amount.setIsAct(item.optString("isAct"));
			amount.setType(item.optInt("type"));
			amount.setPrompt(item.optString("prompt"));
			amount.setCardFlag(item.optString("cardFlag"));
			amounts.add(amount);
		}
		StringUtils.writeObjectToFile(context, "/czhd_amount.lh", amounts);
		RechargeActivity.rechargeRecords.clear();
		RechargeActivity.rechargeRecords.addAll(amounts);
	}
}
