/*
 * A click on any of the dialog's buttons dismisses it and then finishes YjfkActivity, which closes
 * the screen.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

final class YjfkClickListener implements DialogInterface.OnClickListener {
	private YjfkActivity activity;

	YjfkClickListener(YjfkActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
