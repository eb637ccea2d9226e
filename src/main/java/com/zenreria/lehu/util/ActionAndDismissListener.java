/*
 * On click, opens the add-contact flow for the stored phone on the stored activity and then
 * dismisses the dialog, so if opening throws, the dialog stays open.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class ActionAndDismissListener implements View.OnClickListener {
	private Activity activity;
	private String phone;
	private Dialog dialog;

	ActionAndDismissListener(Activity activity, String phone, Dialog dialog) {
		this.activity = activity;
		this.phone = phone;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.openAddContactIntent(activity, phone);
		dialog.dismiss();
	}
}
