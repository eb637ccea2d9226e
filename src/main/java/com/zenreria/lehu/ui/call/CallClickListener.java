/*
 * Dialog click handler for CallWaitingActivity: whichever button index arrives, it only calls
 * startCall on the activity it was built with.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

final class CallClickListener implements DialogInterface.OnClickListener {
	private CallWaitingActivity activity;
	
	CallClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startCall();
	}
}
