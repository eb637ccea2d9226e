/*
 * Turns one-key registration results into UI for GuideActivity after re-enabling oneKeyButton.
 * Codes 16 and 27 both take the phone number from msg.obj, set a fixed password and finish
 * registration. Code 30 shows obj as a warning, and any other code shows a failure dialog offering
 * a retry or manual registration.
 */
package com.zenreria.lehu.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CommonUtils;

/**
 * GuideActivity (一键注册) ui操作:句柄
 */
final class OneKeyRegMessageHandler extends Handler {
	final GuideActivity oneKeyRegActivity;

	OneKeyRegMessageHandler(GuideActivity oneKeyRegActivity) {
		this.oneKeyRegActivity = oneKeyRegActivity;
	}

	public void handleMessage(Message msg) {
		oneKeyRegActivity.oneKeyButton.setEnabled(true);
		Object obj = msg.obj;
		// obj is read as text for codes 16, 27 and 30, so those codes need a non-null obj; the
		// default branch never reads it.
		switch (msg.what) {
		case 16:
			oneKeyRegActivity.phoneNumber = obj.toString();
			oneKeyRegActivity.password = "198708";
			oneKeyRegActivity.finishRegistration();
			break;
		case 30:
			String error = obj.toString();
			CommonUtils.buildWarningDialog(oneKeyRegActivity, error);
			break;
		case 27:
			oneKeyRegActivity.phoneNumber = obj.toString();
			oneKeyRegActivity.password = "198708";
			oneKeyRegActivity.finishRegistration();
			break;
		default:
			AlertDialog.Builder builder = new AlertDialog.Builder(oneKeyRegActivity);
			builder.setTitle("温馨提示");
			builder.setIcon(R.drawable.dialogicon);
			builder.setMessage("一键注册失败，非常抱歉，建议您使用手动方式进行注册，注册成功即可获得话费赠送！");
			builder.setPositiveButton("重试", new RetryClickListener(this));
			builder.setNegativeButton("手动注册", new StartRegisterListener(this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
		}
		super.handleMessage(msg);
	}
}
