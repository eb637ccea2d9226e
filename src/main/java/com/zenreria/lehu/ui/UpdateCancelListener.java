/*
 * Cancelling the SIM change dialog wipes local user data, sets "is_update_listen" to "1" and opens
 * LoginActivity.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.CommonUtils;

/**
 * 换卡提示框取消事件类
 */
final class UpdateCancelListener implements DialogInterface.OnCancelListener {
	private WelcomeActivity activity;

	UpdateCancelListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		WelcomeActivity.clearLocalData(activity);
		dialog.dismiss();
		// Written after clearLocalData, which empties t_config, so the flag survives the wipe.
		new ConfigDao(activity).insertValue("is_update_listen", "1");
		CommonUtils.openActivity(activity, LoginActivity.class, null, true);
	}

}
