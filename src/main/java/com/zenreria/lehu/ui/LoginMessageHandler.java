/*
 * Turns login result codes into UI for LoginActivity: code 24 offers registration, 16 shows a
 * known error, 27 stores credentials and offers immediate login, 1000 warns with the message text,
 * and 1001 stores the user info. Any other code changes nothing beyond the button state.
 */
package com.zenreria.lehu.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * LoginActivity ui操作与事件:消息句柄
 */
final class LoginMessageHandler extends Handler {
	final LoginActivity loginActivity;

	LoginMessageHandler(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		AlertDialog.Builder dialogBuilder;
		// msg.obj must be non-null for every code, since it is turned into text before the switch.
		String object = msg.obj.toString();
		// Every result re-enables the login button, here on the UI thread.
		loginActivity.loginButton.setClickable(true);
		switch (msg.what) {
			case 24: {
				dialogBuilder = new AlertDialog.Builder(loginActivity);
				dialogBuilder.setTitle("温馨提示");
				dialogBuilder.setMessage("您还没注册，是否注册？");
				dialogBuilder.setIcon(R.drawable.dialogicon);
				dialogBuilder.setPositiveButton("确定", new RegisterClickListener(this));
				dialogBuilder.setNegativeButton("取消", new CancelClickListener(this));
				AlertDialog alertDialog = dialogBuilder.create();
				alertDialog.show();
				break;
			}

			// The dialog text is the fixed error text for code 16 rather than msg.obj; the obj
			// text goes to the button listener instead.
			case 16: {
				dialogBuilder = new AlertDialog.Builder(loginActivity);
				dialogBuilder.setTitle("温馨提示");
				dialogBuilder.setMessage(StringUtils.getErrorMessage(null, 16));
				dialogBuilder.setIcon(R.drawable.dialogicon);
				dialogBuilder.setPositiveButton("确定", new SetTextClickListener(this,object));
				AlertDialog alertDialog = dialogBuilder.create();
				alertDialog.show();
				break;
			}

			// Stores the obj text as phoneNumber and a fixed literal as md5Password before the
			// dialog opens, so the login button listener finds both already set.
			case 27: {
				loginActivity.phoneNumber = object;
				loginActivity.md5Password = "198708";
				AlertDialog.Builder builder = new AlertDialog.Builder(
					loginActivity);
				builder.setTitle("温馨提示");
				builder.setMessage(R.string.reg_risger_tx);
				builder.setIcon(R.drawable.dialogicon);
				builder.setPositiveButton("马上登录", new LoginClickListener(this));
				builder.setOnCancelListener(new LoginCancelListener(this));
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				break;
			}

			case 1000: {
					String errorMessage = msg.obj.toString();
					// Blank text skips the dialog, so an empty error shows nothing.
					if (!StringUtils.isBlank(errorMessage)) {
						CommonUtils.buildWarningDialog(loginActivity, errorMessage);
					}
				}
				break;

			case 1001: {
				LoginActivity.storeUserInfo(loginActivity);
				break;
			}
		}
		super.handleMessage(msg);
	}
}
