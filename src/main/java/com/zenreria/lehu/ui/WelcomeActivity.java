/*
 * Runs the startup screen and decides where the user goes next. onCreate sets the start page
 * background from a saved image file or a built-in drawable, then starts the init service's update
 * check and the caller location thread. If the intent's action contains "CALL_BUTTON" it calls
 * enterApp at once; otherwise it schedules WelcomeSplashTask every second on a timer that
 * onDestroy cancels. enterApp compares the stored user's SIM identifier and password with the
 * current state. It then opens MainActivity, sends message 2 to the wait handler, or shows a
 * dialog whose listeners carry the flow on. clearLocalData and updateWaitingText are static
 * helpers that take the activity as an argument.
 */
package com.zenreria.lehu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.CallLogTable;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.InviteUserDao;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.bean.UserInfo;
import com.zenreria.lehu.net.background.CallerLocInitThread;
import com.zenreria.lehu.net.background.LehuInitService;
import com.zenreria.lehu.net.background.RegisterState;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.LogUtils;
import com.zenreria.lehu.util.StringUtils;

import java.io.FileInputStream;
import java.util.Timer;

public class WelcomeActivity extends Activity {

	/**
	 * Null until onCreate finds it, which is why updateWaitingText checks it first.
	 */
	TextView waitingText;
	/**
	 * Stays null when the SIM identifier is blank, because loadUser is not called in that case.
	 */
	UserInfo user = null;

	private Timer timer;
	Handler handler = new WelcomeWaitHandler(this);
	private Handler updateHandler = new WelcomeEmptyHandler(this);

	/**
	 * Makes the body of enterApp run at most once per activity instance, even if enterApp is
	 * called repeatedly.
	 */
	private boolean started = false;
	private RelativeLayout startPage;

	final void enterApp() {
		// Cleared on every call, before the started check, so it is reset even on repeated calls.
		RegisterState.isRegistering = false;
		if (started)
			return;
		started = true;

		// 快捷启动
		if (CommonUtils.isGuideNotShown(this, "shortCut")) {
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			String title = getResources().getString(R.string.app_name);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);

			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// Asks the launcher not to add a second icon if one already exists.
			shortcutIntent.putExtra("duplicate", false);

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The shortcut launches this same activity as a main launcher entry.
			intent.setComponent(new ComponentName(getPackageName(), getClass().getName()));

			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(shortcutIntent);

			CommonUtils.saveSetting(this, "shortCut", "1");
		}

		String imsi = StringUtils.getSimNumber(getSystemService(Context.TELEPHONY_SERVICE));

		UserSession.imsi = imsi;

		// A stored session id that is present and not blank is loaded into UserSession. Any
		// failure reading it is ignored and the existing value is kept.
		try {
			ConfigDao configDao = new ConfigDao(this);
			String ses = configDao.getValue("sesId");
			if (!StringUtils.isBlank(ses)) {
				UserSession.sessionId = ses;
			}
		} catch (Exception e) {
		}

		// A blank SIM identifier clears user data and leaves user null, which falls into the
		// message 2 branch below.
		if (StringUtils.isBlank(imsi)) {
			CommonUtils.clearUserData(this);
		} else {
			user = loadUser();
		}

		// A missing user, or one without a SIM identifier or phone number, sends message 2 to
		// WelcomeWaitHandler.
		if (user == null || StringUtils.isBlank(user.getImsi()) || StringUtils.isBlank(user.getPhoneNumber())) {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		} else {
			// A null or empty password shows the reset-password dialog. Its buttons and its cancel
			// action go to the forget-password, exit and cancel listeners.
			if (user.getPassword() == null || "".equals(user.getPassword())) {
				AlertDialog.Builder bld = new AlertDialog.Builder(this);
				bld.setTitle("温馨提示");
				bld.setIcon(R.drawable.dialogicon);
				bld.setMessage("乐呼软件升级，为了不影响您的使用，请重新设置密码 ！");
				bld.setPositiveButton("确定", new WelcomeForgetPwClickListener(this));
				bld.setNegativeButton("取消", new WelcomeExitClickListener(this));
				bld.setOnCancelListener(new WelcomeCancelListener(this));
				bld.create().show();
			} else {
				// imsi is non-null here, because user is only loaded when imsi is not blank. On a
				// match, the session account is restored, address book sync and the invite submit
				// service are started, and MainActivity opens.
				if (imsi.equals(user.getImsi())) {
					UserSession.accountName = user.getPhoneNumber();
					UserSession.imsi = user.getImsi();
					CommonUtils.startAddrBookSync(this);
					Intent updateIntent = new Intent(LehuInitService.ACTION_INIT);
					updateIntent.setPackage(getPackageName());
					updateIntent.putExtra("key", LehuInitService.SUBMITINVITESERVICE);
					this.startService(updateIntent);
					CommonUtils.openActivity(this, MainActivity.class, null, true);
				} else {
					// A different SIM asks whether to register again or log in with the existing
					// account. Cancelling goes through UpdateCancelListener.
					AlertDialog.Builder bld = CommonUtils.buildHtmlDialog(this, "温馨提示", "您已换SIM卡，是否需要重新注册(将清空之前用户的数据)？ \n 如仍需使用已有账号可直接登录并修改“接听号码”为此新手机号码。");
					bld.setPositiveButton("重新注册", new WelcomeContinueListener(this));
					bld.setNegativeButton("登录已有帐号", new WelcomeLoginClickListener(this));
					bld.setOnCancelListener(new UpdateCancelListener(this));
					bld.create().show();
				}
			}
		}
	}

	// 循环切换启动提示后的省略号
	static void updateWaitingText(WelcomeActivity activity) {
		if (activity.waitingText != null) {
			CharSequence text = activity.waitingText.getText();
			// Cycles the dots after the five-character text. Length 8 (three dots) becomes one
			// dot, 7 (two dots) becomes three, and any other non-empty length becomes two, so one,
			// two and three dots repeat. Null or empty text resets to the loading string.
			if (text != null && text.length() != 0) {
				int length = text.length();
				if (length == 8) {
					activity.waitingText.setText("正在启动中.");
				} else if (length == 7) {
					activity.waitingText.setText("正在启动中...");
				} else {
					activity.waitingText.setText("正在启动中..");
				}
			} else {
				activity.waitingText.setText(R.string.loading);
			}
		}
	}

	/**
	 * Any exception while opening or querying the user table yields null, so callers treat it like
	 * a missing user.
	 */
	private UserInfo loadUser() {
		UserDao dao = null;
		UserInfo user = null;
		try {
			dao = new UserDao(this);
			user = dao.queryUser();
		} catch (Exception e) {
			user = null;
		}
		return user;
	}

	// 清空本地用户相关数据表
	static void clearLocalData(WelcomeActivity activity) {
		// Each step has its own try, so a failure in one does not stop the rest. The user, config
		// and invite tables are cleared, while the member and call log tables are dropped.
		UserDao dao = null;
		try {
			dao = new UserDao(activity);
			dao.clearTable("t_user");
		} catch (Exception e) {
		}

		ConfigDao configDao = null;
		try {
			configDao = new ConfigDao(activity);
			configDao.clearTable("t_config");
		} catch (Exception e) {
		}

		MemberTable memberTable = null;
		try {
			memberTable = new MemberTable(activity);
			memberTable.dropTable();
		} catch (Exception e) {
		}

		CallLogTable callLogTable = null;
		try {
			callLogTable = new CallLogTable(activity);
			callLogTable.dropTable();
		} catch (Exception e) {
		}

		InviteUserDao inviteUserDao = null;
		try {
			inviteUserDao = new InviteUserDao(activity);
			inviteUserDao.clearTable("t_inviteuser");
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.welcome);
		LogUtils.logVerbose("WelcomeActivity------->startService 101046");

		startPage = (RelativeLayout)this.findViewById(R.id.ll_start_page);
		FileInputStream inputstream = null;
		// If the saved start page image cannot be opened, the catch sets the default background.
		// The finally block sets the default again when no stream was opened, and closes the
		// stream otherwise.
		try {
			inputstream = openFileInput("lehu_my_start_page.jpg");
			if (inputstream != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
				Drawable image = new BitmapDrawable(bitmap);
				startPage.setBackgroundDrawable(image);
			}
		} catch (Exception err) {
			startPage.setBackgroundResource(R.drawable.main);
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else {
				startPage.setBackgroundResource(R.drawable.main);
			}
		}
		
		Intent initIntent = new Intent(LehuInitService.ACTION_INIT);
		initIntent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("key", LehuInitService.CHECKUPDATEACTION);
		initIntent.putExtras(bundle);
		this.startService(initIntent);
		new CallerLocInitThread(this, updateHandler).start();
		
		waitingText = (TextView) this.findViewById(R.id.waitingText);
		
		String action = this.getIntent().getAction();
		// An action containing "CALL_BUTTON" skips the splash delay.
		if (action != null && action.indexOf("CALL_BUTTON") != -1) {
			enterApp();
		} else {
			WelcomeSplashTask splashTask = new WelcomeSplashTask(this);
			// A daemon timer runs the splash task after one second and then every second until
			// onDestroy cancels it.
			timer = new Timer(true);
			timer.schedule(splashTask, 1000L, 1000L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
