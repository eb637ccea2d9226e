/*
 * Lets the user buy a package for showing their number on outgoing calls. onCreate loads a cached
 * package list into the spinner and starts BuyShowNumQueryTask for account info. handleAccountInfo
 * takes an account reply: it starts ShowNumListLoader on a new thread under a cancellable progress
 * dialog and fills in the balance. onClick confirms the chosen package, buyShowNum posts Phone,
 * Auto and Suite through BuyShowNumTask, and handleBuyResult reads that reply. The static methods
 * take the activity as an argument and use its package-visible fields, so other classes in the
 * package can call them.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenreria.lehu.LehuApplication;
import com.zenreria.lehu.R;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BuyShowNumActivity extends Activity implements View.OnClickListener {
	FrameManager frameManager;
	CancellableProgressDialog progressDialog;
	private Button submitButton;
	private TopActivity topBar;
	/**
	 * Comes from the "btime" extra: 0 labels the submit button for opening the service, and any
	 * other value labels it for paying.
	 */
	private int buyType = 0;
	Dialog confirmDialog;
	Spinner amountSpinner;
	TextView balanceText;
	AmountSpinnerAdapter amountAdapter;
	Handler handler;
	/**
	 * A raw list of ConfigBean entries whose first item onClick treats as a placeholder. It is
	 * null when the cached file gives nothing, and then the spinner gets no adapter.
	 */
	List amountList = null;
	private TextView numberText;	
	/**
	 * Starts as UserSession.accountName and falls back to the device number when that is empty.
	 * Both requests send it as Phone.
	 */
	String phoneNumber = "";
	/**
	 * Set from the spinner in onClick; handleBuyResult uses it to pick the bought package's
	 * offset.
	 */
	int selectedIndex = 0;
	
	public BuyShowNumActivity(){
		   this.handler = new ShowNumMessageHandler(this);
	}

	static void buyShowNum(BuyShowNumActivity activity, int position) {
		// Suite is the slot of the ConfigBean at the given position, as a string; with no list it
		// is null.
		String suiteId = activity.amountList != null && activity.amountList.size() >= 0 ? String.valueOf(((ConfigBean) activity.amountList.get(position)).getSlot()) : null;
		HttpResult request = new HttpResult();
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("Phone", activity.phoneNumber));
		params.add(new BasicNameValuePair("Auto", "0"));
		params.add(new BasicNameValuePair("Suite", suiteId));
		request.setPairs(params);
		new BuyShowNumTask(activity, activity, "正在购买去电显号...").execute(new HttpResult[]{request});
	}

	static void handleAccountInfo(BuyShowNumActivity activity, Object result) {
		HttpResult request = new HttpResult();
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("Phone", activity.phoneNumber));
		request.setPairs(params);
		// A new dialog replaces any earlier reference, and the package list starts loading in the
		// background before the account result below is examined.
		activity.progressDialog = new CancellableProgressDialog(activity, false);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.setMessage("正在获取最新套餐...");
		activity.progressDialog.show();
		new Thread(new ShowNumListLoader(activity, request)).start();
		// A String result is shown as the warning text. An Exception shows nothing here. Anything
		// else that is not a JSONObject, including null, gets the generic no-response warning.
		if (result instanceof String) {
			CommonUtils.buildWarningDialog(activity, result.toString());
		} else if (result instanceof JSONObject) {
			try {
				JSONObject response = (JSONObject) result;
				String ret = response.getString("ret");
				// A ret longer than two characters is shown as the warning itself; for example,
				// "0" reaches the balance branch, while "123" is shown as it stands.
				if (ret.length() <= 2) {
					int retCode = StringUtils.parseIntOrMinusOne(ret);
					if (retCode == -1) {
						CommonUtils.buildWarningDialog(activity, response.optString("msg", ret));
					} else if (retCode == 0) {
						JSONObject data = response.optJSONObject("data");
						// If "data" is absent, optJSONObject returns null and has() throws, which
						// the catch below turns into the processing-error warning. A missing
						// Balance key leaves the text empty.
						String balance = data.has("Balance") ? data.getString("Balance") : "";
						activity.balanceText.setText(balance);
					} else {
						CommonUtils.buildWarningDialog(activity, StringUtils.getErrorMessage(response, retCode));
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

	/**
	 * Clears the activity's dialog reference without dismissing the dialog, and returns null.
	 */
	static CancellableProgressDialog clearProgressDialog(BuyShowNumActivity activity) {
		activity.progressDialog = null;
		return null;
	}

	static void handleBuyResult(BuyShowNumActivity activity, Object result) {
		if (result instanceof String) {
			CommonUtils.buildWarningDialog(activity, result.toString());
		} else if (result instanceof JSONObject) {
			try {
				JSONObject response = (JSONObject) result;
				String ret = response.getString("ret");
				if (ret.length() <= 2) {
					int retCode = StringUtils.parseIntOrMinusOne(ret);
					String message;
					// msg is optional; without it, code -1 shows an empty warning and code 2 shows
					// a recharge prompt with no text.
					if (response.has("msg")) {
						message = response.getString("msg");
					} else {
						message = "";
					}
					if (retCode == -1) {
						CommonUtils.buildWarningDialog(activity, message);
					} else if (retCode == 0) {
						// On success the account is marked changed, and OutgoActivity opens with
						// the bought package's offset in extra "c", picked by the selectedIndex
						// saved in onClick.
						LehuApplication.markAccountChanged();
						Bundle bundle = new Bundle();
						bundle.putInt("c", ((ConfigBean) activity.amountList.get(activity.selectedIndex)).getOffset());
						CommonUtils.openActivity(activity, OutgoActivity.class, bundle, true);
					} else if (retCode == 2) {
						// Balance too low: offer to recharge
						if (activity.confirmDialog != null) {
							activity.confirmDialog.dismiss();
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("温馨提示");
						builder.setIcon(R.drawable.dialogicon);
						builder.setMessage(message);
						builder.setPositiveButton("充值", new BuyShowNumRechargeListener(activity));
						builder.setNegativeButton("取消", new CancelDialogClickListener(activity));
						builder.create().show();
					} else {
						// Unlike handleAccountInfo, this builds the error text from the code
						// alone, without the response.
						CommonUtils.buildWarningDialog(activity, StringUtils.getErrorMessage(retCode));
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_show_call_submit:
						// Position 0 counts as "no package chosen", so the first list entry serves
						// as a placeholder. With no package list shown there is no position (-1), which
						// counts the same.
						this.selectedIndex = this.amountSpinner.getSelectedItemPosition();
						if (this.selectedIndex > 0) {
							if (confirmDialog != null) {
								confirmDialog.dismiss();
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("温馨提示");
							builder.setIcon(R.drawable.dialogicon);
							// The message quotes the package's offset as months and its count as
							// the price in yuan; for example, offset 3 and count 30 read as 3
							// months for 30 yuan.
							builder.setMessage(Html.fromHtml("您选择开通<font color='red'>" + ((ConfigBean) amountList.get(selectedIndex)).getOffset() + "个月</font>去电显号，将从您的账户余额中扣除<font color='red'>" + ((ConfigBean) amountList.get(selectedIndex)).getCount() + "元</font>，请确认是否开通？"));
							builder.setPositiveButton("确认", new BuyShowNumConfirmListener(this));
							// Cancel only closes the dialog; confirming goes through
							// BuyShowNumConfirmListener.
							builder.setNegativeButton("取消", new EmptyDialogClickListener(this));
							builder.create().show();
							return;
						} else {
							if (confirmDialog != null) {
								confirmDialog.dismiss();
							}
							CommonUtils.buildWarningDialog(this, "您还没有选择套餐，请选择！");
							return;
						}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		this.buyType = getIntent().getIntExtra("btime", 0);
		setContentView(R.layout.set_buyshownum);
		frameManager = FrameManager.getInstance(null);
		topBar=(TopActivity)findViewById(R.id.ll_top_container_xgjthm);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getTitleView().setText("购买去电显号");
		topBar.getLeftButton().setOnClickListener(new FinishClickListener(this));
		this.phoneNumber = UserSession.accountName;
		// Only an empty account name triggers the fallback; a null one does not, because
		// "".equals(null) is false.
		if ("".equals(this.phoneNumber)) {
			this.phoneNumber = UserPhoneResolver.getPhoneNumber(this);
		}
		this.numberText = (TextView) findViewById(R.id.tv_number);
		// The label shows accountName even when phoneNumber came from the device.
		this.numberText.setText(UserSession.accountName);
		this.balanceText = (TextView) findViewById(R.id.tv_balance);
		this.submitButton = (Button) findViewById(R.id.btn_show_call_submit);
		this.submitButton.setOnClickListener(this);
		if (this.buyType == 0) {
			this.submitButton.setText("确认开通");
		} else {
			this.submitButton.setText("确认付费");
		}
		this.amountSpinner = (Spinner) findViewById(R.id.spinner_shownum);
		// The object read from the file under the app's files directory is cast to List; a file
		// holding another type would throw ClassCastException here.
		this.amountList = (List) StringUtils.readObject(getApplicationContext().getFilesDir().getAbsolutePath() + "/shownum_amount.bailetong");
		if (this.amountList != null) {
			this.amountAdapter = new AmountSpinnerAdapter(this, this, this.amountList);
			this.amountSpinner.setAdapter(this.amountAdapter);
		}
		this.amountSpinner.setOnItemSelectedListener(new ShowNumItemSelectListener(this));
		// The account query runs on each creation, with newAccountInfoApi as its only argument.
		new BuyShowNumQueryTask(this, this, "正在获取账户信息...").execute(new String[]{ApiConstants.newAccountInfoApi});
	}
}
