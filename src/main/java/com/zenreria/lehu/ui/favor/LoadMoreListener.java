package com.zenreria.lehu.ui.favor;

import com.zenreria.lehu.ui.AdRefreshCallback;

final class LoadMoreListener implements AdRefreshCallback {
	final TakeMoneyActivity owner;
	LoadMoreListener(TakeMoneyActivity owner) {
		this.owner = owner;
	}
	@Override
	public final void onAdRefresh() {
		// A zero delay still queues the call behind the current UI message.
		this.owner.refreshView.postDelayed(new LoadMoreRunnable(LoadMoreListener.this), 0);
	}
}
