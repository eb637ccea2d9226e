package com.zenreria.lehu.ui.more;

final class OwnerUpdateRunnable implements Runnable {

	private DelayedRefreshListener owner;

	OwnerUpdateRunnable(DelayedRefreshListener owner) {
		this.owner = owner;
	}

	public final void run() {
		// Looks up the refresher through the listener's activity at run time, so it uses whichever
		// refresher is current then.
		owner.activity.refresher.refresh();
	}
	
}
