/*
 * When the dialog is cancelled, it is dismissed and YjfkActivity is finished, so cancelling closes
 * the screen.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

final class YjfkCancelListener implements DialogInterface.OnCancelListener {
	private YjfkActivity activity;

	YjfkCancelListener(YjfkActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}
}
