/*
 * Starts SetOnlyActivity from the speed-dial screen so a contact can be chosen for one slot. It
 * hides the keyboard first and closes the dialog once the activity has been started.
 */
package com.zenreria.lehu.util;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenreria.lehu.ui.call.SetOnlyActivity;
import com.zenreria.lehu.ui.more.SpeedDialActivity;

/**
 * "选择联系人" in the speed-dial dialog: picks a contact for the slot. SetOnlyActivity returns it
 * under request code 1 with the slot in the "key" extra.
 */
final class SetOnlyClickListener implements View.OnClickListener {
	private SpeedDialActivity speedDialActivity;
	private EditText numberField;
	private String slotKey;
	private Dialog dialog;

	SetOnlyClickListener(SpeedDialActivity speedDialActivity, EditText numberField,
			String slotKey, Dialog dialog) {
		this.speedDialActivity = speedDialActivity;
		this.numberField = numberField;
		this.slotKey = slotKey;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideKeyboard(speedDialActivity, numberField);
		Intent intent = new Intent(speedDialActivity, SetOnlyActivity.class);
		// Copying slotKey into the intent is what lets the slot be known after this dialog is
		// dismissed.
		intent.putExtra("key", slotKey);
		speedDialActivity.startActivityForResult(intent, 1);
		dialog.dismiss();
	}
}
