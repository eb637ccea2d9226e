package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * Cancel listener whose only action is to dismiss the dialog when it is cancelled, for example by
 * the back key.
 */
final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	private MainActivity activity;

	DismissOnCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
