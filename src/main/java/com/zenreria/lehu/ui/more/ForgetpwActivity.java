/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, submits the code,
 * and then a new password. Code requests go through ForgetpwSmsTask with smsType (9 unless the
 * launching intent overrides it), while code submission reuses the same task slot with type 11, so
 * only one such task runs at a time. A static table keyed by phone plus type throttles repeat
 * requests. The static helpers submitNewPassword and saveNewPassword take the activity and read
 * its package-private fields. submitNewPassword validates the new password and posts it on a
 * ForgetpwRequestThread, together with the handler created in onCreate.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.method.DialerKeyListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 更多/忘记密码
 */
public class ForgetpwActivity extends Activity implements View.OnClickListener {

	/**
	 * Flipped on each tap of the eye button and passed to setPasswordVisible for the new-password
	 * field.
	 */
	private boolean showPassword;
	private TopActivity topBar;
	private Button backButton;
	private ImageView showPwButton;
	private Button getCodeButton;
	Button submitButton;
	EditText phoneEdit; // 输入手机号码
	private EditText codeEdit; // 手机验证码
	EditText newPwEdit; // 输入新密码
	Handler handler;
	private Timer timer;
	/**
	 * Static, so entries outlive this activity; keys are the phone string followed by the sms type
	 * (an 11-digit number plus 9 gives a 12-character key), values are Long millisecond
	 * timestamps.
	 */
	static Hashtable sendTimes = new Hashtable();
	String phone = "";
	private String code = "";
	/**
	 * Holds the single running SMS task; every path that starts a new one cancels and clears the
	 * old one first.
	 */
	private ForgetpwSmsTask sendTask;
	private int smsType = 9;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 请求无标题窗口
		CommonUtils.requestNoTitleWindow(ForgetpwActivity.this);
		setContentView(R.layout.more_fogetpw);

		topBar = (TopActivity) findViewById(R.id.ll_top_container_wjpw);
		topBar.getTitleView().setText(FrameManager.frameTitles[6]);
		submitButton = topBar.getRightButton();
		backButton = topBar.getLeftButton(); // 直接返回按钮
		phoneEdit = (EditText) findViewById(R.id.wjmm_edit_phone);
		codeEdit = (EditText) findViewById(R.id.wjmm_edit_yzm);
		newPwEdit = (EditText) findViewById(R.id.wjmm_edit_newpw);
		showPwButton = (ImageView) findViewById(R.id.wjmm_showpw_btn); // 显示新密码

		getCodeButton = (Button) findViewById(R.id.wjmm_btn_yzm); // 验证码
		phoneEdit.setKeyListener(DialerKeyListener.getInstance()); // 只能输入数字
		codeEdit.setKeyListener(DialerKeyListener.getInstance()); // 只能输入数字
		// 登录页传入的短信类型和当前号码
		smsType = getIntent().getIntExtra("rigster_sigle", smsType);
		String currPhone = getIntent().getStringExtra("curr_phone");
		// The phone field is prefilled only when the caller passed a non-blank number.
		if (!StringUtils.isBlank(currPhone)) {
			phoneEdit.setText(currPhone);
		}
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		showPwButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		topBar.getLeftLayout().setOnClickListener(this);
		topBar.getRightLayout().setOnClickListener(this);

		// Created last; submitNewPassword hands this handler to the request thread.
		handler = new ForgetpwHandler(this);
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		// Loaded on every click, though only the validation branches play it.
		Animation shake = AnimationUtils.loadAnimation(ForgetpwActivity.this, R.anim.edittx_shape); // 加载动画;
		switch (id) {
		case R.id.wjmm_showpw_btn:
			if (showPassword) {
				showPassword = false;
			} else {
				showPassword = true;
			}
			CommonUtils.setPasswordVisible(newPwEdit, showPassword);
			break;
		case R.id.ll_top_left:
			hideKeyboard();
			finish();
			break;
		case R.id.btn_top_left:
			hideKeyboard();
			finish();
			break;
		case R.id.ll_top_right:
			submitReset(shake);
			break;
		case R.id.btn_top_right:
			submitReset(shake);

			break;
		case R.id.wjmm_btn_yzm:
			hideKeyboard();
			// The number must be exactly 11 characters after trimming; anything else clears the
			// field, toasts and shakes it.
			phone = phoneEdit.getText().toString().trim();
			if (StringUtils.isBlank(phone) ||
					11 != phone.length()) {
				phoneEdit.setText("");
				phoneEdit.setFocusable(true);
				Toast.makeText(this, "请输入正确的11位手机号码！",
						Toast.LENGTH_SHORT).show();
				phoneEdit.startAnimation(shake);
			} else {
				// Requests within 300000 ms (five minutes) of the recorded time for this phone and
				// type only show a reminder. For example, a record at t and a click at t+120000
				// gives 120000 < 300000, so no SMS is sent; at t+300000 the request goes out
				// again.
				String record = phone + smsType;
				if (sendTimes.containsKey(record)) {
					long pretime = (Long) sendTimes.get(record);
					long nowtime = System.currentTimeMillis();
					if (nowtime - pretime < 300000L) {
						try {
							AlertDialog.Builder sendMsgDialog = new AlertDialog.Builder(
									this);
							sendMsgDialog.setTitle("温馨提示");
							// The message is set only for type 9; other types get a dialog with
							// title and button but no text.
							if (smsType == 9) {
								sendMsgDialog
										.setMessage("您获取验证码成功，验证码已通过短信发送给您。"
												+ "若五分钟内仍未收到短信，请重新获取。");
							}
							sendMsgDialog.setIcon(R.drawable.dialogicon);
							sendMsgDialog.setPositiveButton("确认",
									new ForgetpwDismissListener(this));
							sendMsgDialog.create().show();
						} catch (Exception e) {
							// 忽略异常
						}
						break;
					}
				}
				// Cancelling first keeps only one request task in flight, so a code request and a
				// code submission never run together.
				if (sendTask != null) {
					sendTask.cancel(true);
					sendTask = null;
				}
				// The code request carries the phone and A=0, with the phone also stored as the
				// sign phone.
				HttpResult result = new HttpResult();
				result.setSignPhone(phone);
				NameValuePair pair = null;
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				pair = new BasicNameValuePair("Phone", phone);
				data.add(pair);
				pair = new BasicNameValuePair("A", "0");
				data.add(pair);
				result.setPairs(data);
				sendTask = new ForgetpwSmsTask(this, this, smsType);
				sendTask.execute(new HttpResult[]{result});

			}
			break;
		}

	}

	/**
	 * Validates the phone the same way as the code request, then requires a code of exactly 4
	 * characters. It then sends Phone and YZM with type 11 in the shared task slot, which cancels
	 * any pending code request.
	 */
	private void submitReset(Animation shake) {
		hideKeyboard();
		phone = phoneEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		if (StringUtils.isBlank(phone) ||
 11 != phone.length()) {
			phoneEdit.setText("");
			phoneEdit.setFocusable(true);
			Toast.makeText(this, "请输入正确的11位手机号码！",
					Toast.LENGTH_SHORT).show();
			phoneEdit.startAnimation(shake);
			return;
		}
		if (StringUtils.isBlank(code) ||
				4 != code.length()) {
			codeEdit.setText("");
			codeEdit.setFocusable(true);
			Toast.makeText(this, "请输入正确的4位验证码！",
					Toast.LENGTH_SHORT).show();
			codeEdit.startAnimation(shake);
		} else {
			if (sendTask != null) {
				sendTask.cancel(true);
				sendTask = null;
			}
			HttpResult result = new HttpResult();
			result.setSignPhone(phone);
			NameValuePair pair = null;
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			pair = new BasicNameValuePair("Phone", phone);
			data.add(pair);
			pair = new BasicNameValuePair("YZM", code);
			data.add(pair);
			result.setPairs(data);
			sendTask = new ForgetpwSmsTask(this, this,
					11);
			sendTask.execute(new HttpResult[]{result});
		}

	}

	/**
	 * Uses the back button's window token to hide the soft keyboard, and only when the input
	 * method reports itself active.
	 */
	private void hideKeyboard() { // 隐藏软键盘
		inputMethodManager = (InputMethodManager) backButton.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(backButton
					.getApplicationWindowToken(), 0);
		}
	}

	// 保存重置后的新密码
	static void saveNewPassword(ForgetpwActivity activity) {
		// Stores the md5Hex of the new password's bytes through UserDao and shows a success
		// dialog. A blank field skips both, and any exception is swallowed, so no dialog appears
		// on failure.
		UserDao accountDao = null;
		try {
			accountDao = new UserDao(activity);
			Editable text = activity.newPwEdit.getText();
			if (!StringUtils.isBlank(text.toString())) {
				accountDao.updatePassword(StringUtils.md5Hex(text.toString().getBytes()));
				CommonUtils.buildWarningDialog(activity, "密码重置成功。");
			}
		} catch (Exception e) {
			// 忽略异常
		}
	}

	// 校验新密码并提交重置请求
	static void submitNewPassword(ForgetpwActivity activity) {
		// Checks run in order: a null field or empty text gives the req_msg15 toast, then
		// non-alphanumeric text, then length; only text passing all three is hashed and sent.
		Animation shake = AnimationUtils.loadAnimation(activity, R.anim.edittx_shape);
		if (activity.newPwEdit == null) {
			Toast.makeText(activity, R.string.req_msg15, Toast.LENGTH_SHORT).show();
		} else {
			CharSequence text = activity.newPwEdit.getText();
			if (text != null && text.length() > 0) {
				// The pattern allows one or more ASCII letters or digits, so "abc_12" fails and
				// the field is cleared.
				if (!text.toString().matches("^[0-9A-Za-z]+$")) {
					Toast.makeText(activity, "您输入的密码不合法，仅允许输入字母和数字。",
							Toast.LENGTH_SHORT).show();
					activity.newPwEdit.setText("");
					activity.newPwEdit.requestFocus();
					activity.newPwEdit.startAnimation(shake);
				} else if (text.length() <= 5) {
					Toast.makeText(activity, "请输入不小于6位的账户密码。",
							Toast.LENGTH_SHORT).show();
					activity.newPwEdit.requestFocus();
				} else {
					// The phone is read untrimmed from the field, not from the trimmed phone
					// member set by the click handlers.
					String password = StringUtils.md5(text.toString());
					String phoneNumber = activity.phoneEdit.getText().toString();
					List<NameValuePair> data = new ArrayList<NameValuePair>();
					data.add(new BasicNameValuePair("Phone", phoneNumber));
					data.add(new BasicNameValuePair("Passwd", password));
					HttpResult result = new HttpResult();
					// The reset request asks for both session and sign handling on the HttpResult.
					result.setWithSession();
					result.setWithSign();
					result.setPairs(data);
					CancellableProgressDialog progressDialog = new CancellableProgressDialog(activity);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("正在重置密码中...");
					progressDialog.setCancelable(false);
					// The spinner cannot be cancelled; dismissing it is left to
					// ForgetpwRequestThread or the handler it receives.
					progressDialog.show();
					new ForgetpwRequestThread(activity, result, activity.handler, progressDialog).start();
				}
			} else {
				Toast.makeText(activity, R.string.req_msg15, Toast.LENGTH_SHORT).show();
				activity.newPwEdit.startAnimation(shake);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer only if one was set, and nulls it so a repeat call does nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

}
