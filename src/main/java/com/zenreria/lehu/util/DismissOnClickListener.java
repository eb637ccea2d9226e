/*
 * Click handler that dismisses the dialog passed at construction and does not use the clicked
 * view.
 */
package com.zenreria.lehu.util;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {

	private Dialog dialog;

	DismissOnClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
