/*
 * Acts on the shared FrameManager instance rather than one held by the activity, and still closes
 * the screen when no instance exists.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

import com.zenreria.lehu.ui.FrameManager;

/**
 * "立即充值" button of the zero-balance dialog: opens the recharge frame and closes the waiting
 * screen.
 */
final class RechargeClickListener implements DialogInterface.OnClickListener {
	private CallWaitingActivity activity;

	RechargeClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The null check lets finish still run when no FrameManager instance is available.
		FrameManager frameManager = FrameManager.getInstance(null);
		if (frameManager != null) {
			frameManager.showFrame(3, null);
		}
		activity.finish();
	}
}
