/*
 * When the dialog's confirm button is pressed, deletes the call-log rows of the number held by its
 * DeleteRecordListener, then closes the dialog.
 */
package com.zenreria.lehu.util;

import android.content.DialogInterface;

/**
 * "确定" of the delete confirmation: removes every system call-log row of the number. The call-log
 * screen observes the call log and refreshes itself.
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private DeleteRecordListener owner;

	ConfirmDeleteListener(DeleteRecordListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads owner's fields at click time, not at construction.
		CommonUtils.deleteCallLogs(owner.phoneNumber, owner.activity.getContentResolver());
		dialog.dismiss();
	}
}
