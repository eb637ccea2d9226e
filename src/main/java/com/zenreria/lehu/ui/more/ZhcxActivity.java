/*
 * Account screen whose onCreate shows the phone number, starts ZhcxAccountQueryTask, and shows an
 * outgo expiry row when OutgoInfo.isHave is 1. handleAccountResult shows the balance and minutes
 * from an account result, stores them in UserSession and starts ZhcxQueryTask. handleSuiteJson
 * turns the records in a JSON reply into maps held in dataList and sets a ZhcxListAdapter on the
 * list. The recharge button switches FrameManager to frame 3 and closes the screen.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.OutgoInfo;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhcxActivity extends Activity implements OnClickListener {
	private Button leftButton;
	private Button rechargeButton;
	private TopActivity topBar;
	private FrameManager frameManager;
	ListView listView;
	
	List dataList;
	private TextView phoneNumberView;
	TextView balanceView;
	TextView minuteView;
	
	ZhcxListAdapter adapter;

	/**处理账户信息查询的结果*/
	static void handleAccountResult(ZhcxActivity activity, Object result) {
		// A String result is shown as a warning as is; an Exception result shows nothing, and any
		// other non-JSON value, null included, gets the generic no-result warning.
		if (result instanceof String) {
			CommonUtils.buildWarningDialog(activity, result.toString());
		} else if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				System.out.println("json======" + json);
				String ret = json.optString("ret");
				// A ret of at most two characters is parsed as a code: -1 shows msg, or ret when
				// msg is absent; 0 is success; any other code goes through getErrorMessage. A
				// missing ret reads as an empty string of length 0 and is parsed too, while a
				// longer ret is itself shown as the warning.
				if (ret.length() <= 2) {
					int code = StringUtils.parseIntOrMinusOne(ret);
					System.out.println("tmp======" + code);
					if (code == -1) {
						CommonUtils.buildWarningDialog(activity, json.optString("msg", ret));
					} else if (code == 0) {
						// optJSONObject gives null when data is missing, so the optString calls
						// throw and the catch below shows the processing-error warning.
						JSONObject data = json.optJSONObject("data");
						String balance = data.optString("Balance");
						String minute = data.optString("Minute");
						String suite = data.optString("Suite");
						System.out.println("b======" + balance + "===min===" + minute + "===s===" + suite);
						// Minutes are always shown and stored, but the balance only when Suite is
						// non-empty: Balance 12.5, Minute 30 and an empty Suite leave the balance
						// view unchanged and show 30分钟.
						if (suite.length() > 0) {
							activity.balanceView.setText(balance + "元");
							UserSession.balance = balance;
						}
						UserSession.minutes = minute;
						activity.minuteView.setText(minute + "分钟");
						// The package query starts only from this code-0 branch, after the account
						// values are in place.
						new ZhcxQueryTask(activity, activity, "正在获取套餐信息...").execute();
					} else {
						CommonUtils.buildWarningDialog(activity, StringUtils.getErrorMessage(json, code));
					}
				} else {
					CommonUtils.buildWarningDialog(activity, ret);
				}
			} catch (Exception e) {
				CommonUtils.buildWarningDialog(activity, "抱歉，在处理服务器响应的结果时发生错误，请稍候重试。");
			}
		} else if (!(result instanceof Exception)) {
			CommonUtils.buildWarningDialog(activity, "抱歉，没有获取到服务器响应的结果，请稍候重试。");
		}
	}

	/**解析套餐记录并显示到列表中*/
	static void handleSuiteJson(ZhcxActivity activity, JSONObject json) throws JSONException {
		// A null json or a blank ret returns without any warning.
		if (json != null) {
			String ret = json.optString("ret");
			if (!StringUtils.isBlank(ret)) {
				if (ret.equals("0")) {
					// With ret 0 but no c array, the parse warning is shown; a non-zero ret shows
					// the mapped error message.
					if (json.has("c")) {
						JSONArray records = json.getJSONArray("c");
						int length = records.length();
						List list = new ArrayList();
						for (int i = 0; i < length; i++) {
							// getJSONObject throws JSONException for a non-object entry, which
							// leaves through the throws clause before dataList is replaced.
							JSONObject record = records.getJSONObject(i);
							Map map = new HashMap();
							if (record != null) {
								// Record fields are stored under different map keys: title goes to
								// name and len to second, so a record with title A and len 60
								// becomes name A, second 60, and empty strings for tit, state and
								// time.
								String title = record.optString(activity.titleField);
								String subtitle = record.optString(activity.subtitleKey);
								String len = record.optString(activity.lengthKey);
								String time = record.optString(activity.timeKey);
								String state = record.optString(activity.stateKey);
								map.put("name", title);
								map.put("tit", subtitle);
								map.put("second", len);
								map.put("state", state);
								map.put("time", time);
								list.add(map);
							}
						}
						// Each call looks up the list view again and sets a new adapter, with no
						// divider and a transparent selector, replacing any earlier one.
						activity.dataList = list;
						activity.listView = (ListView) activity.findViewById(R.id.zhcx_czxx_list);
						activity.listView.setDivider(null);
						activity.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
						activity.adapter = new ZhcxListAdapter(activity, activity);
						activity.listView.setAdapter(activity.adapter);
					} else {
						CommonUtils.buildWarningDialog(activity, "无法解析服务器返回的数据，请稍候重试！");
					}
				} else {
					CommonUtils.buildWarningDialog(activity,
							StringUtils.getErrorMessage(json, StringUtils.parseIntOrMinusOne(ret)));
				}
			}
		}
	}

	@Override
	public void onClick(View source) {
		// The manager is fetched from FrameManager.getInstance(null) on the first click and reused
		// afterwards.
		if (frameManager == null) {
			frameManager = FrameManager.getInstance(null);
		}
		switch(source.getId()) {
			case R.id.ll_top_left:
			case R.id.btn_top_left:
				finish();
				break;
			case R.id.zhcx_btn_recharge:
				frameManager.showFrame(3, null);
				finish();
				break;
		}
	}
	
	private String titleKey = "title";
	/**
	 * This field must stay below titleKey, whose value it copies at construction; later changes to
	 * titleKey do not reach it.
	 */
	String titleField = titleKey;
	String stateKey = "state";
	String timeKey = "time";
	String subtitleKey = "tit";
	String lengthKey = "len";
	private String flagKey = "flag";
	private String contentKey = "content";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.more_zhcx);
		// The query is started before balanceView and minuteView are assigned below, and
		// handleAccountResult writes to both.
		new ZhcxAccountQueryTask(this, this, "正在获取账户信息...").execute(new String[]{ApiConstants.newAccountInfoApi});
		topBar = (TopActivity) findViewById(R.id.ll_top_container_zhcx);
		topBar.getTitleView().setText(FrameManager.frameTitles[5]);
		topBar.getRightButton().setVisibility(View.GONE);
		leftButton = topBar.getLeftButton();
		rechargeButton = (Button)findViewById(R.id.zhcx_btn_recharge);
		phoneNumberView = (TextView) findViewById(R.id.zhcx_phoneNum);
		balanceView = (TextView) findViewById(R.id.zhcx_balance_money);
		minuteView = (TextView) findViewById(R.id.zhcx_balance_second);
		
		phoneNumberView.setText(UserPhoneResolver.getPhoneNumber(this));
		leftButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		topBar.getLeftLayout().setOnClickListener(this);
		
		LinearLayout goLayout = (LinearLayout) findViewById(R.id.ll_outgo);
		// The outgo row is shown only when isHave is exactly 1.
		if(OutgoInfo.isHave == 1){
			goLayout.setVisibility(View.VISIBLE);
			TextView outGoView = (TextView) findViewById(R.id.tv_outgo);
			// &#160; entries become non-breaking spaces through Html.fromHtml.
			outGoView.setText(Html.fromHtml("去电显号有效期:&#160;&#160;"+OutgoInfo.endTime));
		} else {
			goLayout.setVisibility(View.GONE);
		}
	}
}
