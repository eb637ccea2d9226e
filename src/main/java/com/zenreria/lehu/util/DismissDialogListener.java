/*
 * Dialog button handler that dismisses whichever dialog fired it, ignoring which button was
 * pressed.
 */
package com.zenreria.lehu.util;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
