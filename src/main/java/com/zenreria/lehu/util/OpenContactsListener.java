/*
 * Click handler that dismisses the dialog and then opens ContactsActivity with the stored phone
 * under the "edit_pn" key. Because dismissal comes first, the dialog closes even if starting the
 * activity fails.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zenreria.lehu.ui.call.ContactsActivity;

final class OpenContactsListener implements View.OnClickListener {
	private Dialog dialog;
	private String phone;
	private Activity activity;

	OpenContactsListener(Dialog dialog, String phone, Activity activity) {
		this.dialog = dialog;
		this.phone = phone;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Bundle args = new Bundle();
		args.putString("edit_pn", phone);
		CommonUtils.startActivity(activity, ContactsActivity.class, args);
	}
}
