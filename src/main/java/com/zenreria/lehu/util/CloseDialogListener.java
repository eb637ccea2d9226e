/*
 * Click handler that only dismisses the dialog given at construction and ignores the clicked view.
 */
package com.zenreria.lehu.util;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	private Dialog dialog;

	CloseDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
