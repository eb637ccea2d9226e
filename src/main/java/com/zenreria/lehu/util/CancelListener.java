package com.zenreria.lehu.util;

import android.content.DialogInterface;

/**
 * "取消" of the delete confirmation: only closes it.
 */
final class CancelListener implements DialogInterface.OnClickListener {
	private DeleteRecordListener owner;

	CancelListener(DeleteRecordListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
