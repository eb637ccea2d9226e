/*
 * Cancelling the dialog dismisses it and deletes the "is_update_listen" config key, the same key
 * UpdateCancelListener sets to "1".
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.database.ConfigDao;

final class MainCancelListener implements DialogInterface.OnCancelListener {
	private MainActivity activity;

	MainCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		new ConfigDao(activity).deleteKey("is_update_listen");
	}
}
