package com.zenreria.lehu.ui.favor;

import com.zenreria.lehu.net.background.FavorsSyncThread;
import com.zenreria.lehu.ui.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {
	final TakeMoneyActivity owner;
	RefreshListener(TakeMoneyActivity owner) {
		this.owner = owner;
	}
	@Override
	public final void onRefresh() {
		// Pulling down loads the promotions (Activity) again for the ad banner; the header closes
		// at once, whether that load succeeds or not.
		new FavorsSyncThread(this.owner.getContext(), null).start();
		// A zero delay still queues the call behind the current UI message.
		this.owner.refreshView.postDelayed(new RefreshDoneRunnable(this), 0);
	}
}
