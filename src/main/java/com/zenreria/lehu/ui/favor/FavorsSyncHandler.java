package com.zenreria.lehu.ui.favor;

import android.os.Handler;
import android.os.Message;

/**
 * FavorsSyncThread's message 0 (the promotions are stored): the pull-to-refresh header closes.
 */
final class FavorsSyncHandler extends Handler {
	private LoadMoreListener listener;

	FavorsSyncHandler(LoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A zero delay still queues the call behind the current UI message.
		this.listener.owner.refreshView.postDelayed(new LoadMoreRunnable(this.listener), 0);
	}
}
