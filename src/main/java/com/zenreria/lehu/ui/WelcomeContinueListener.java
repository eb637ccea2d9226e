package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

/**
 * 保存第一次运行标记，并登录
 */
final class WelcomeContinueListener implements DialogInterface.OnClickListener{
	private WelcomeActivity welcomeActivity;

	WelcomeContinueListener(WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Dismiss, save the first-run flag, then open LoginActivity, so the flag is saved before
		// leaving.
		paramDialogInterface.dismiss();
		welcomeActivity.saveFirstRun();
		CommonUtils.openActivity(welcomeActivity, LoginActivity.class, null, true);
	}
}
