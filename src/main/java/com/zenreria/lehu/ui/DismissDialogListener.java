package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener whose only action is to dismiss the dialog it is attached to.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener{
	private MainActivity activity;

	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
