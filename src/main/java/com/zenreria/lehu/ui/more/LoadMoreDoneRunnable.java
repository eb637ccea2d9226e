/*
 * Posted by LoadMoreListener to end a load-more cycle on MoreActivity's refresh view.
 */
package com.zenreria.lehu.ui.more;

final class LoadMoreDoneRunnable implements Runnable {

	private LoadMoreListener owner;

	LoadMoreDoneRunnable(LoadMoreListener owner) {
		this.owner = owner;
	}

	public final void run() {
		// Looks up the refresh view through the listener's activity at run time, so it uses whichever
		// view is current then.
		owner.activity.refreshView.loadMoreComplete();
	}
	
}
