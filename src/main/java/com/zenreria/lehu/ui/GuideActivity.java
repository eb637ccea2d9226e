package com.zenreria.lehu.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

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
	private Button regButton;
	
	private Long lastLoginTime;
	
	private Handler handler;
	
	boolean registering = false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		
		CommonUtils.requestNoTitleWindow(this);
		
		this.setContentView(R.layout.guide);
		
		this.gallery = (UiGrallery)findViewById(R.id.gallery_guide);
		this.loginButton = (Button)findViewById(R.id.btn_login);
		this.regButton = (Button)findViewById(R.id.btn_onekey_reg);
		
		
		this.loginButton.setOnClickListener(this);
		this.regButton.setOnClickListener(this);
		
		
		this.gallery.setAdapter(new GuideGalleryAdapter(this, this));
		this.gallery.setOnItemSelectedListener(new GuideSpinnerListener(this));
		
		handler = new GuideRegisterHandler(this);
	}
	
	private int pendingCount = 0;
	String userName;
	String userCode;
	String phoneNumber;
	
	/**
	 * Runs once per activity, since registering is only ever set here. It prefers the number and
	 * time held by SmsRegisterThread. Otherwise it reads the number from the telephony service and
	 * stamps the current time.
	 */
	final void loadDeviceInfo(){
		if(!registering){
				registering = true;
				phoneNumber = SmsRegisterThread.deviceId;
				lastLoginTime = SmsRegisterThread.sentAt;
				if(StringUtils.isEmpty(phoneNumber)){
					//获取手机号
					Object tm = getSystemService(Context.TELEPHONY_SERVICE);
					phoneNumber = StringUtils.getPhoneNumber(tm);
					
					lastLoginTime = System.currentTimeMillis();
				}
		}
	}
	
	/**
	 * 保存自动注册得到的用户信息并进入主界面
	 */
	static void storeAutoUserInfo(GuideActivity activity){
		UserDao userDao = null;
		try{
			String storeMsg = "LoginActivity storeAutoUserInfo------------------------>" + activity.userCode;
			UserSession.accountName = activity.userName;
			UserSession.phoneNumber = activity.phoneNumber;
			userDao = new UserDao(activity, (byte) 0);
			// The table is emptied first so only one user row remains. Any database exception is
			// swallowed, and the main activity still opens.
			userDao.clearTable("t_user");
			userDao.insertUser(activity.userName, activity.phoneNumber, activity.userCode);
		}catch(Exception e){
		}
		CommonUtils.openActivity(activity, MainActivity.class, null, true);
	}
	
	
	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.btn_onekey_reg:
			loadDeviceInfo();
			break;
		case R.id.btn_login:
			Bundle loginB = new Bundle();
			// Marks this launch as a login request under the "key" extra.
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
