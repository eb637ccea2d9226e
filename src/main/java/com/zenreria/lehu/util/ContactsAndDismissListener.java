/*
 * Click handler that opens ContactsActivity with the stored phone number in its arguments, then
 * dismisses the dialog.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zenreria.lehu.ui.call.ContactsActivity;

final class ContactsAndDismissListener implements View.OnClickListener {
	private String phone;
	private Activity activity;
	private Dialog dialog;

	ContactsAndDismissListener(String phone, Activity activity, Dialog dialog) {
		this.phone = phone;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		// The number is passed under the "edit_pn" key. If the start call throws, the dismiss
		// below is skipped and the dialog stays open.
		args.putString("edit_pn", phone);
		CommonUtils.startActivity(activity, ContactsActivity.class, args);
		dialog.dismiss();
	}
}
