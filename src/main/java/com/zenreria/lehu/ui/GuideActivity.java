/*
 * Guide screen with an image gallery and two buttons. Login opens LoginActivity with the key
 * "isLogin", and one-key registration starts an SmsRegisterThread that reports to
 * GuideRegisterHandler. The registering flag allows only one registration run until
 * clearRegistering resets it. finishRegistration stores the phone number, SIM number and password
 * in UserSession and in the t_user table, then opens MainActivity.
 */
package com.zenreria.lehu.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.background.SmsRegisterThread;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

public class GuideActivity extends Activity implements View.OnClickListener{

	private UiGrallery gallery;
	//登录
	private Button loginButton;
	//注册
	Button oneKeyButton;
	
	private Long registerStartTime;
	
	private Handler handler;
	
	/**
	 * Set by startOneKeyRegistration and cleared only through clearRegistering, so taps made while
	 * a run is pending are ignored.
	 */
	boolean registering = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		CommonUtils.requestNoTitleWindow(this);
		
		this.setContentView(R.layout.guide);
		
		this.gallery = (UiGrallery)findViewById(R.id.gallery_guide);
		this.loginButton = (Button)findViewById(R.id.btn_login);
		this.oneKeyButton = (Button)findViewById(R.id.btn_onekey_reg);
		
		
		this.loginButton.setOnClickListener(this);
		this.oneKeyButton.setOnClickListener(this);
		
		
		this.gallery.setAdapter(new GuideGalleryAdapter(this, this));
		this.gallery.setOnItemSelectedListener(new GuideSpinnerListener(this));
		
		handler = new GuideRegisterHandler(this);
	}
	
	private int pendingCount = 0;
	/** 注册得到的手机号(服务器返回) */
	String phoneNumber;
	/** 一键注册用户的初始密码 */
	String password;
	/** 本机SIM卡号(IMSI)，与 WelcomeActivity 比较的值 */
	String simNumber;
	/** 一键注册提示(OneKeyRegHtmlHandler)；本界面没有提示区 */
	TextView tipsView;
	String tipsFileName = "onekey_reg_tips.lh";
	
	/**
	 * Starts one one-key registration at a time: registering stays set until the result reaches
	 * GuideRegisterHandler. It prefers the SIM number and time held by SmsRegisterThread.
	 * Otherwise it reads the SIM number from the telephony service and stamps the current time.
	 */
	final void startOneKeyRegistration(){
		if(!registering){
				registering = true;
				simNumber = SmsRegisterThread.simImsi;
				registerStartTime = SmsRegisterThread.sentAt;
				if(StringUtils.isBlank(simNumber)){
					//获取SIM卡号
					Object tm = getSystemService(Context.TELEPHONY_SERVICE);
					simNumber = StringUtils.getSimNumber(tm);
					
					registerStartTime = System.currentTimeMillis();
				}
				new SmsRegisterThread(this, handler, true).start();
		}
	}
	
	/**
	 * Static, so any code holding a reference to the activity can reset the guard.
	 */
	static void clearRegistering(GuideActivity activity){
		activity.registering = false;
	}
	
	/**
	 * 重新进行一键注册
	 */
	final void retry(){
		// The flag must be cleared first; otherwise the guard in startOneKeyRegistration would
		// skip the restart.
		clearRegistering(this);
		startOneKeyRegistration();
	}
	
	/**
	 * 保存自动注册得到的用户信息并进入主界面
	 */
	final void finishRegistration(){
		UserDao userDao = null;
		try{
			// A non-blank SIM number held by the thread overrides the one read when registration
			// started.
			if(!StringUtils.isBlank(SmsRegisterThread.simImsi)){
				simNumber = SmsRegisterThread.simImsi;
			}
			UserSession.accountName = phoneNumber;
			UserSession.imsi = simNumber;
			userDao = new UserDao(this);
			// The table is emptied first so that it holds only the newly registered account.
			userDao.clearTable("t_user");
			userDao.insertUser(phoneNumber, simNumber, password);
		}catch(Exception e){
		}
		// Any exception while saving is swallowed, so MainActivity opens even if the session or
		// database write failed.
		CommonUtils.openActivity(this, MainActivity.class, null, true);
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_onekey_reg:
			startOneKeyRegistration();
			break;
		case R.id.btn_login:
			Bundle loginB = new Bundle();
			loginB.putString("key", "isLogin");
			CommonUtils.openActivity(this, LoginActivity.class, loginB, true);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
