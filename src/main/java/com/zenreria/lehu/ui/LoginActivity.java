/*
 * A login screen that checks the phone entry and password and then sends a request through
 * LoginRequestThread while a cancellable spinner shows. The request carries the phone, the MD5 of
 * the password, the SIM number and device build fields. loginHandler, a LoginMessageHandler, is
 * handed to that thread together with the dialog. storeUserInfo takes an activity and records the
 * session: the last login number, the remembered password or a marker, the UserSession fields and
 * a single user row. It then resets the home and more views and opens MainActivity. onCreate fills
 * the phone field from the intent's curr_phone, else the last login number, else the device's own
 * normalized number. Focus changes swap field backgrounds and show only the focused field's clear
 * button.
 */
package com.zenreria.lehu.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.ui.more.ForgetpwActivity;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener,View.OnFocusChangeListener {
    
        /**
         * When this equals 7, an extra AT=1 pair is added to the login request.
         */
        private int attemptCount = 0;
	EditText phoneInput;
	EditText passwordInput;
	String phoneNumber;
	String md5Password;
	String simNumber; 
	Button loginButton;
	private InputMethodManager inputMethodManager;
	FrameManager frameManager;
	private Button registerButton;
	/**
	 * Decides whether storeUserInfo saves the typed password or the marker "nosave" under
	 * remember_pwd.
	 */
	boolean rememberPassword = false;
	private boolean initialized;
	private RelativeLayout nameLayout;
	private RelativeLayout passwordLayout;
	private ImageButton deleteNameButton;
	private ImageButton deletePasswordButton;

	
	/**
	 * Holds the stored demoOpKey integer, which storeUserInfo compares with the app version code.
	 */
	int demoOpValue;
	
	/**
	 * It reads phoneNumber, simNumber and md5Password from the activity, so those must have been
	 * set by a login click before it runs; any exception stops the remaining steps silently.
	 */
	static void storeUserInfo(LoginActivity activity) {
		try {
			new ConfigDao(activity).insertValue("last_login_number", activity.phoneNumber);
			if (activity.rememberPassword) {
				new ConfigDao(activity).insertValue("remember_pwd", activity.passwordInput.getText().toString());
			} else {
				new ConfigDao(activity).insertValue("remember_pwd", "nosave");
			}
			UserSession.accountName = activity.phoneNumber;
			UserSession.imsi = activity.simNumber;
			UserDao userDao = new UserDao(activity);
			// Clearing the table before inserting keeps exactly one user row.
			userDao.clearTable("t_user");
			userDao.insertUser(activity.phoneNumber, activity.simNumber, activity.md5Password);
			CommonUtils.onLoginSuccess(activity.getApplicationContext());
			activity.demoOpValue = StringUtils.getIntValue("demoOpKey", activity);
			int versionCode = StringUtils.getVersionCode(activity);
			if (activity.frameManager != null) {
				if (activity.frameManager.getHomeView() != null) {
					activity.frameManager.getHomeView().reset();
				}
				if (activity.frameManager.getMoreView() != null) {
					activity.frameManager.getMoreView().markUninflated();
				}
				// Reset the home view and mark the more view uninflated before clearing
				// needReload, so they rebuild for the new account.
				FrameManager.needReload = false;
			}
			// If demoOpValue is 5 and versionCode is 5, MainActivity opens with no bundle. If
			// demoOpValue is -1, or 4 with version 5, the bundle carries curr_sigle and
			// curr_version.
			if (activity.demoOpValue != -1 && activity.demoOpValue >= versionCode) {
				CommonUtils.openActivity(activity, MainActivity.class, null, true);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("curr_sigle", activity.demoOpValue);
				bundle.putInt("curr_version", versionCode);
				CommonUtils.openActivity(activity, MainActivity.class, bundle, true);
			}
		} catch (Exception e) {
			// failures while saving the login are ignored
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_login:
			// The keyboard is hidden both through the helper and directly from the login button's
			// window before validation starts.
			CommonUtils.hideKeyboard(this);
			this.inputMethodManager.hideSoftInputFromWindow(this.loginButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (this.phoneInput != null && this.passwordInput != null) {
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.edittx_shape); // 加载动画资源文
				Editable phone = this.phoneInput.getText();
				if (phone == null) {
					Toast.makeText(this, R.string.req_msg7, Toast.LENGTH_SHORT).show();
					this.phoneInput.startAnimation(shake);
					break;
				} else if (phone.length() != 11) {
					Toast.makeText(this, R.string.req_msg10, Toast.LENGTH_SHORT).show();
					this.phoneInput.startAnimation(shake);
					break;
				}
				Editable password = this.passwordInput.getText();
				if (password == null || password.length() <= 0) {
					Toast.makeText(this, R.string.req_msg9, Toast.LENGTH_SHORT).show();
					this.passwordInput.startAnimation(shake);
					this.passwordInput.requestFocus();
					break;
				} else {
					// Only ASCII letters and digits pass; otherwise the field is emptied,
					// refocused and shaken.
					if(!password.toString().matches("^[0-9A-Za-z]+$")) {
						Toast.makeText(this, "您输入的密码不合法，仅允许输入字母和数字。", Toast.LENGTH_SHORT).show();
						this.passwordInput.setText("");
						this.passwordInput.requestFocus();
						this.passwordInput.startAnimation(shake);
						break;
					}
					this.phoneNumber = phone.toString();
					this.md5Password = StringUtils.md5(password.toString());
					// The button is made unclickable so repeated taps do not start a second
					// request while this one runs.
					this.loginButton.setClickable(false);
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("Phone", this.phoneNumber));
					pairs.add(new BasicNameValuePair("Passwd", this.md5Password));
					pairs.add(new BasicNameValuePair("Sim", this.simNumber));
					// Build.VERSION.SDK is the API level as a string.
					pairs.add(new BasicNameValuePair("Sdk", Build.VERSION.SDK));
					pairs.add(new BasicNameValuePair("Model", Build.MODEL));
					pairs.add(new BasicNameValuePair("Brand", Build.BRAND));
					pairs.add(new BasicNameValuePair("Release", Build.VERSION.RELEASE));	
					if (7 == attemptCount){
               				pairs.add(new BasicNameValuePair("AT", "1"));
					}
					// The HttpResult carries the phone and the pairs into the request thread.
					HttpResult result = new HttpResult();
					result.setSignPhone(this.phoneNumber);
					result.setPairs(pairs);
					CancellableProgressDialog progressDialog = new CancellableProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("正在登录中...");
					progressDialog.setCancelable(true);
					progressDialog.show();
					LoginRequestThread loginRequestThread = new LoginRequestThread(this, result, this.loginHandler, progressDialog);
					loginRequestThread.start();
				}
			} else {
				Toast.makeText(this, R.string.reg_alert_2, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_to_register:
			CommonUtils.openActivity(this, RegisterActivity.class, null, true);
			break;
		case R.id.ib_delete_login_name:
			 this.phoneInput.setText("");
			 break;
		case R.id.ib_delete_login_pwd:
			  this.passwordInput.setText("");
			  break;
		case R.id.iv_login_forget:
			CommonUtils.hideKeyboard(this);
			CommonUtils.startActivity(this, ForgetpwActivity.class, null);
			break;
		}
	}
	
	private Handler loginHandler;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.login);
		if (!initialized) {
			this.frameManager = FrameManager.getInstance(null);
			this.findViewById(R.id.iv_login_forget).setOnClickListener(this);
			this.deleteNameButton = (ImageButton) findViewById(R.id.ib_delete_login_name);
			this.deleteNameButton.setOnClickListener(this);
			this.deletePasswordButton = (ImageButton) findViewById(R.id.ib_delete_login_pwd);
			this.deletePasswordButton.setOnClickListener(this);
			this.nameLayout = (RelativeLayout) findViewById(R.id.rl_login_name);
			this.passwordLayout = (RelativeLayout) findViewById(R.id.rl_login_pwd);
			this.loginButton = (Button) findViewById(R.id.btn_login);
			this.loginButton.setOnClickListener(this);
			this.registerButton = (Button) findViewById(R.id.btn_to_register);
			this.registerButton.setOnClickListener(this);
			this.phoneInput = (EditText) this.findViewById(R.id.et_login_name);
			this.passwordInput = (EditText) this.findViewById(R.id.et_login_psw);
			this.phoneInput.setOnFocusChangeListener(this);
			this.passwordInput.setOnFocusChangeListener(this);
			this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			this.simNumber = StringUtils.getSimNumber(this.getSystemService(Context.TELEPHONY_SERVICE));
			// An absent SIM number becomes empty, so the Sim pair never holds null.
			if (this.simNumber ==null) {
				this.simNumber = "";
			}
			String curPhone = null;
			Intent intent = this.getIntent();
			if (intent != null) {
				curPhone = intent.getStringExtra("curr_phone");
			}
			
			if (!StringUtils.isBlank(curPhone)) {
				this.phoneInput.setText(curPhone);		
			} else {
				ConfigDao configDao = new ConfigDao(this);
				String lastLoginNum = configDao.getValue("last_login_number");
				if (!StringUtils.isBlank(lastLoginNum)) {
					this.phoneInput.setText(lastLoginNum);
				} else {
					// Last fallback: the device's own number, normalized before it is shown.
					this.phoneNumber = StringUtils.getPhoneNumber(this
							.getSystemService(Context.TELEPHONY_SERVICE));
					this.phoneNumber = StringUtils.normalizePhoneNumber(this.phoneNumber);
					this.phoneInput.setText(this.phoneNumber);
				}
			}
			// Created here and passed to every LoginRequestThread that onClick starts.
			this.loginHandler = new LoginMessageHandler(this);
		} 

	}
	
	@Override
	public void onDestroy() {
		// Clearing the flag means a later onCreate on this object reruns the full view setup.
		this.initialized = false;
		super.onDestroy();
	}
	
	 @Override
	    public void onFocusChange(View v, boolean hasFocus) {
	        // Only gaining focus changes anything, because the field that gains focus resets the
	        // other field's background and clear button itself.
	        switch (v.getId()) {
	        case R.id.et_login_name:
	            if (hasFocus) {
	                nameLayout.setBackgroundResource(R.drawable.login_input_bg_focus);
	                passwordLayout.setBackgroundResource(R.drawable.login_input_bg);
	                deletePasswordButton.setVisibility(View.GONE);
	                deleteNameButton.setVisibility(View.VISIBLE);
	            }
	            break;
	        case R.id.et_login_psw:
	            if (hasFocus) {
	                passwordLayout.setBackgroundResource(R.drawable.login_input_bg_focus);
	                nameLayout.setBackgroundResource(R.drawable.login_input_bg);
	                deletePasswordButton.setVisibility(View.VISIBLE);
	                deleteNameButton.setVisibility(View.GONE);
	            }
	            break;
	        }
	        
	    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the stats service so it can track time spent on this
        // screen.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
