package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

/**
 * 清空之前用户的数据，并重新注册
 */
final class WelcomeContinueListener implements DialogInterface.OnClickListener{
	private WelcomeActivity welcomeActivity;

	WelcomeContinueListener(WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismiss, clear the old user's data, then open the registration screen, so the data is
		// cleared before leaving.
		dialog.dismiss();
		WelcomeActivity.clearLocalData(welcomeActivity);
		CommonUtils.openActivity(welcomeActivity, GuideActivity.class, null, true);
	}
}
