/*
 * Dialog button handler for CallWaitingActivity that closes the activity by calling finish,
 * whichever button index is passed in.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private CallWaitingActivity activity;
	
	FinishOnClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
