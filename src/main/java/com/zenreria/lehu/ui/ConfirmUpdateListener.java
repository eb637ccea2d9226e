/*
 * Closes the update dialog and deletes the is_update_listen key through a new ConfigDao bound to
 * the activity, so that stored flag no longer exists.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.database.ConfigDao;

/**
 * 确认升级的那个dialog与监听器
 */
final class ConfirmUpdateListener implements DialogInterface.OnClickListener{
	private MainActivity activity;

	ConfirmUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ConfigDao configDao = new ConfigDao(activity);
		configDao.deleteKey("is_update_listen");
	}
}
