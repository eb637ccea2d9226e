package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

/**
 * Cancelling the dialog also dismisses it and finishes the waiting activity.
 */
final class CancelFinishListener2 implements DialogInterface.OnCancelListener {
	private CallWaitingActivity activity;

	CancelFinishListener2(CallWaitingActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		paramDialogInterface.dismiss();
		activity.finish();
	}
}
