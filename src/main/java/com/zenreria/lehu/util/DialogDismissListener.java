/*
 * Closes the speed-dial dialog on its cancel button after hiding the soft keyboard opened for the
 * number field.
 */
package com.zenreria.lehu.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zenreria.lehu.ui.more.SpeedDialActivity;

/**
 * Cancel button of the speed-dial dialog: hides the keyboard of the input, then closes.
 */
final class DialogDismissListener implements View.OnClickListener {
	private SpeedDialActivity speedDialActivity;
	private EditText numberField;
	private Dialog dialog;

	DialogDismissListener(SpeedDialActivity speedDialActivity, EditText numberField, Dialog dialog) {
		this.speedDialActivity = speedDialActivity;
		this.numberField = numberField;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden first, through the field that owns it, and only then is the
		// dialog dismissed.
		CommonUtils.hideKeyboard(speedDialActivity, numberField);
		dialog.dismiss();
	}
}
