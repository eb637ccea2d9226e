/*
 * Dialog button listener for ForgetpwActivity: a click on any button only dismisses the dialog.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

final class ForgetpwDismissListener implements DialogInterface.OnClickListener {

	private ForgetpwActivity activity;

	ForgetpwDismissListener(ForgetpwActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
