package com.zenreria.lehu.ui.favor;

import com.zenreria.lehu.net.background.FavorsSyncThread;
import com.zenreria.lehu.ui.AdRefreshCallback;

final class LoadMoreListener implements AdRefreshCallback {
	final TakeMoneyActivity owner;
	LoadMoreListener(TakeMoneyActivity owner) {
		this.owner = owner;
	}
	@Override
	public final void onAdRefresh() {
		// Pulling down loads the promotions (Activity) again; the header closes once they are
		// stored (FavorsSyncHandler).
		new FavorsSyncThread(this.owner.getContext(), new FavorsSyncHandler(LoadMoreListener.this)).start();
	}
}
