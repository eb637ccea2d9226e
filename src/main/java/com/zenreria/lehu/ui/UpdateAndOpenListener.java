/*
 * Closes the update dialog, deletes the is_update_listen key through a new ConfigDao, then opens
 * XgjthmActivity with no extras, so the key is gone before the new screen starts.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.more.XgjthmActivity;
import com.zenreria.lehu.util.CommonUtils;

/**
 * 确认升级的那个dialog与监听器
 */
final class UpdateAndOpenListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	UpdateAndOpenListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ConfigDao configDao = new ConfigDao(activity);
		configDao.deleteKey("is_update_listen");
		CommonUtils.startActivity(activity, XgjthmActivity.class, null);
	}
}
