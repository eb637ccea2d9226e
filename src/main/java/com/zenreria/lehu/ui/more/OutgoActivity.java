/*
 * Shows the caller-ID-on-outgoing-calls screen: it asks the server whether the user has the
 * service, shows either the opened or the not-opened layout, and lets the user toggle the service
 * or buy it. Network calls run in tasks started from here, and static handle methods take their
 * parsed responses and update the activity's views and the static OutgoInfo fields. The checkbox
 * tag is shared state: the query result writes the state the switch should move to, and a click on
 * the switch reads it. Rules text comes from a local data file split on a marker, and a config
 * loader is started in the background with this activity's handler.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.OutgoInfo;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.background.ConfigLoader;
import com.zenreria.lehu.net.background.DataFileStore;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 去电显号
 */
public class OutgoActivity extends Activity implements View.OnClickListener{

	private TopActivity topBar;
	
	CheckBox openCheckBox;	//开关
	
	private Button openButton;	//立即开通按钮
	private Button opensButton;	//立即开通按钮

	private FrameManager frameManager;
	
	TextView outgoTimeText;
	
	private LinearLayout rulesLayout;
	
	private LinearLayout notOpenLayout ;
	private LinearLayout openedLayout ;
	
	/**
	 * Set to "query" or "switch" before the matching request starts, so it names the request in
	 * flight.
	 */
	String action = "";		//当前动作
	
	String lastState = "0";
	String currentState = "0";		//开关目标状态
	String autoState = "0";		//Auto参数，与购买时一样为0
	
	/**
	 * Marker that splits the rules file into one entry per rule row.
	 */
	String rulesDelimiter = "#regular";		//分隔符
	
	String rulesFileName = "outgo_rules_tips_text.lh";		//文件名
	
	/**
	 * 查询开关状态
	 */
	final void queryStatus() {
		
		action = "query";
		
		CancellableProgressDialog dialog = new CancellableProgressDialog(this);
		
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setMessage("正在加载，请稍候...");
		
		HttpResult request = new HttpResult();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(this)));
		request.setPairs(nameValuePairs);
				
		new SwitchQueryTask(this, dialog).execute(new HttpResult[]{request});
	}

	private Handler handler = new MessageHandler(this);
	
	/**
	 * 处理开关设置的结果
	 */
	static void handleSwitchResult(OutgoActivity activity, Object result) {
		if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				String ret = json.getString("ret");
				if (ret.length() <= 2) {
					int code = StringUtils.parseInt(ret);
					if (code == 0) {
						//设置成功后重新查询状态
						activity.queryStatus();
						CommonUtils.buildWarningDialog(activity, "设置成功");
					} else {
						String msg = json.getString("msg");
						if (!StringUtils.isBlank(msg)) {
							CommonUtils.buildWarningDialog(activity, msg);
						} else {
							CommonUtils.buildWarningDialog(activity, StringUtils.getErrorMessage(json, code));
						}
					}
				} else {
					CommonUtils.buildWarningDialog(activity, ret);
				}
			} catch (Exception e) {
				CommonUtils.buildWarningDialog(activity,
						"抱歉，在处理服务器响应的结果时发生错误，请稍候重试！");
			}
		} else if (result != null) {
			CommonUtils.buildWarningDialog(activity, result.toString());
		}
	}
	
	/**
	 * 处理立即开通的结果
	 */
	static void handleOpenResult(OutgoActivity activity, Object result, int requestType) {
		if (result instanceof String) {
			CommonUtils.buildWarningDialog(activity, result.toString());
		} else if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				String ret = json.optString("ret");
				if (ret.length() <= 2) {
					int code = StringUtils.parseInt(ret);
					switch (code) {
						case -1:
							// Falls back to the raw "ret" text when there is no "msg" field.
							CommonUtils.buildWarningDialog(activity, json.optString("msg", ret));
							break;
						case 0:
							// Only request type 1 checks the answer number; for other types a
							// success code does nothing here.
							if (requestType == 1) {
								//接听号码与注册号码不同时提示修改
								String answerNumber = json.optString("c");
								// Example: "c" is blank or equals the phone number, so
								// showNumberHint(false) goes straight to the buy screen; a
								// different non-blank "c" opens the hint dialog instead.
								if (!StringUtils.isBlank(answerNumber) && !answerNumber.equals(UserPhoneResolver.getPhoneNumber(activity))) {
									activity.showNumberHint(true);
								} else {
									activity.showNumberHint(false);
								}
							}
							break;
						default:
							CommonUtils.buildWarningDialog(activity, StringUtils.getErrorMessage(json, code));
							break;
					}
				} else {
					CommonUtils.buildWarningDialog(activity, ret);
				}
			} catch (Exception e) {
				CommonUtils.buildWarningDialog(activity,
						"抱歉，在处理服务器响应的结果时发生错误，请稍候重试。");
			}
		} else if (!(result instanceof Exception)) {
			CommonUtils.buildWarningDialog(activity,
					"抱歉，没有获取到服务器响应的结果，请稍候重试。");
		}
	}
	
	/**
	 * Static entry point that other code can use to refresh the rules rows.
	 */
	static void updateRules(OutgoActivity activity, String[] rulesTipsInfo) {
		activity.showRules(rulesTipsInfo);
	}
	
	/**
	 * 对开关状态的处理
	 *@param isOpen true(已开启) and false(未开启)
	 */
	private void showOpenedState(boolean isOpen) {
		
		if(isOpen){
			openedLayout.setVisibility(View.VISIBLE);
			notOpenLayout.setVisibility(View.GONE);
		}else{
			openedLayout.setVisibility(View.GONE);
			notOpenLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示规则提示文本
	 */
	private void showRules(String[] rulesTipsInfo){
		if(null != rulesTipsInfo){
			
			int rulesCount = rulesTipsInfo.length;
			
			rulesLayout.removeAllViews();
			
			for(int i = 0; i < rulesCount; i++){
				
				String rules = rulesTipsInfo[i];
				
				if(!StringUtils.isBlank(rules)){
					
					TextView rulesTextView = new TextView(this);
					//设置背景样式
					if(i == 0 && rulesCount != 1){
						rulesTextView.setBackgroundResource(R.drawable.set_recharge_top_bg);
					}else if(i == rulesTipsInfo.length - 1 && rulesCount != 1){
						rulesTextView.setBackgroundResource(R.drawable.set_recharge_buttom_bg);
					}else if(rulesCount != 1){
						rulesTextView.setBackgroundResource(R.drawable.set_recharge_center_bg);
					}
					//设置文本
					
					rulesTextView.setText(Html.fromHtml(rules));
					rulesTextView.setTextColor(getResources().getColor(R.color.black));
					rulesTextView.setGravity(Gravity.CENTER_VERTICAL);
					rulesTextView.setPadding(5, 0, 5, 0);
					rulesLayout.addView(rulesTextView);
				}	
			}
			
		}
	}
	
	/**
	 * 处理开关状态查询的结果
	 */
	static void handleQueryResult(OutgoActivity activity, Object result) {
		if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				String ret = json.getString("ret");
				if (ret.length() <= 2) {
					int code = StringUtils.parseInt(ret);
					if (code == 0) {
						JSONObject data = json.getJSONObject("data");
						if (data != null) {
							int isHave = data.getInt("isHave");
							// Stored in static OutgoInfo fields so other screens can read the last
							// known state.
							OutgoInfo.isHave = isHave;
							if (isHave == 1) {
								activity.showOpenedState(true);
								int isOpen = data.getInt("isOpen");
								OutgoInfo.isOpen = isOpen;
								OutgoInfo.isNotice = data.getInt("isNotice");
								OutgoInfo.endTime = data.getString("etime");
								activity.outgoTimeText.setText(OutgoInfo.endTime);
								//标签保存点击开关后要切换到的状态
								if (isOpen == 0) {
									activity.openCheckBox.setChecked(false);
									activity.openCheckBox.setTag("1");
								} else {
									activity.openCheckBox.setChecked(true);
									activity.openCheckBox.setTag("0");
								}
							} else {
								activity.showOpenedState(false);
							}
						}
					} else {
						String msg = json.getString("msg");
						if (!StringUtils.isBlank(msg)) {
							CommonUtils.buildWarningDialog(activity, msg);
						} else {
							CommonUtils.buildWarningDialog(activity, StringUtils.getErrorMessage(json, code));
						}
					}
				}
			} catch (Exception e) {
				//忽略解析错误
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.outgo);
		topBar = (TopActivity) findViewById(R.id.ll_top_container_outgo);
		topBar.getTitleView().setText("去电显号");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setOnClickListener(this);
		
		
		notOpenLayout = (LinearLayout) findViewById(R.id.ll_not_open);
		openedLayout = (LinearLayout) findViewById(R.id.ll_opened);

		
		openCheckBox = (CheckBox) findViewById(R.id.cb_is_open);
		
		openCheckBox.setOnClickListener(this);
	
		openButton = (Button) findViewById(R.id.btn_open);
		openButton.setOnClickListener(this);
		
		opensButton = (Button) findViewById(R.id.btn_opens);
		opensButton.setOnClickListener(this);
		
		
		
		rulesLayout = (LinearLayout) findViewById(R.id.ll_rules);
		
		outgoTimeText = (TextView) findViewById(R.id.tv_outgo_time);
		
		// The query starts before the rules file is read, so the network result may arrive after
		// the rules are shown.
		queryStatus();
		
		frameManager = FrameManager.getInstance(null);
		
		// Rule entries may contain HTML, which showRules renders with Html.fromHtml.
		showRules(DataFileStore.readFile(OutgoActivity.this, rulesFileName).split(rulesDelimiter));
		
		new ConfigLoader(OutgoActivity.this, handler, ConfigLoader.configKey).start();
	}
	
	/**
	 * 提示修改号码对话框
	 */
	final void showNumberHint(final boolean isFromOutgo) {
		
		if(isFromOutgo){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setIcon(R.drawable.dialogicon);
			
			builder.setMessage("您当前接听号码不是注册号码，开通后可能无法使用本功能，建议您修改接听号码为注册号码。");
			builder.setPositiveButton("修改", new LaunchActivityListener(this, isFromOutgo));
			builder.setNegativeButton("取消", new CancelClickListener(this));
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}else{
			
			CommonUtils.openActivity(OutgoActivity.this, BuyShowNumActivity.class, null, true);
		}				
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
			//返回
			case R.id.btn_top_left :{
				finish();
				break;
			}
			//立即开通
			case R.id.btn_opens :
			// Both open buttons send the same signed request with session, carrying the user's
			// phone number.
			case R.id.btn_open	: {
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(this)));
				HttpResult result = new HttpResult();
				result.setWithSession();
				result.setWithSign();
				result.setPairs(nameValuePairs);
				
				new SimpleRequestTask(this,  this, "正在处理，请稍候...").execute(new HttpResult[]{result});
				
				StatService.onEvent(this, "more_outgo_open", "在更多页点击去电显号后点击立即开通");
				
				break;
			}
			//开关
			case R.id.cb_is_open : {
				
				action = "switch";
				
				// Before any query result has set the tag, it defaults to "1", so the dialog asks
				// to open.
				currentState = openCheckBox.getTag() != null ? openCheckBox.getTag().toString() : "1";
				
				String title = "确认关闭去电显示?";
				
				if("1".equals(currentState)){
					title = "确认开启去电显示?";
				}
				
				//弹出确认对话框
				AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
				confirmDialog.setTitle("温馨提示");
				confirmDialog.setIcon(R.drawable.dialogicon);
				
				confirmDialog.setMessage(title);
				confirmDialog.setPositiveButton("确定", new OutgoSubmitListener(this));
				confirmDialog.setNegativeButton("取消", new ToggleCheckListener(this));
				
				AlertDialog dialog = confirmDialog.create();
				dialog.show();
				
				break;
			}
		}		
	}

	
}
