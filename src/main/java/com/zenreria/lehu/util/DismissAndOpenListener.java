package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class DismissAndOpenListener implements View.OnClickListener {

	private Dialog dialog;
	private Activity activity;
	private String phone;
	private String name;

	DismissAndOpenListener(Dialog dialog, Activity activity, String phone,
			String name) {
		this.dialog = dialog;
		this.activity = activity;
		this.phone = phone;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The dialog closes first, then a call dialog with phone and name opens on the same
		// activity.
		CommonUtils.showCallDialog(activity, phone, name);
	}
}
