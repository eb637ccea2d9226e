package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

/**
 * Dismisses the dialog before finishing the waiting activity; the button index is ignored.
 */
final class DismissFinishClickListener implements DialogInterface.OnClickListener {
	private CallWaitingActivity activity;
	
	DismissFinishClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		activity.finish();
	}
}
