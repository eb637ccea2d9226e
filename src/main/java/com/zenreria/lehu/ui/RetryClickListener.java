package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * Re-runs the one-key registration attempt on the owning activity. The button id is ignored.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
	private OneKeyRegMessageHandler handler;

	RetryClickListener(OneKeyRegMessageHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		handler.oneKeyRegActivity.retry();
	}
}
