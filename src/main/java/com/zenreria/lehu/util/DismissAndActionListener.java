/*
 * Click handler that dismisses the dialog first and then opens the add-contact flow for the stored
 * phone, so the dialog closes even if that flow fails.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class DismissAndActionListener implements View.OnClickListener {

	private Dialog dialog;
	private Activity activity;
	private String phone;

	DismissAndActionListener(Dialog dialog, Activity activity, String phone) {
		this.dialog = dialog;
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		CommonUtils.openAddContactIntent(activity, phone);
	}
}
