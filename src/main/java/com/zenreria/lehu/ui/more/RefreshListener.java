/*
 * Handles a refresh request from MoreActivity's refresh view by posting a RefreshDoneRunnable, so
 * the refresh is marked complete without any reload in this chain.
 */
package com.zenreria.lehu.ui.more;

import com.zenreria.lehu.ui.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {

    final MoreActivity activity;

    RefreshListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // A zero delay still queues the refresh on the view's UI thread instead of running it
        // inline.
        this.activity.refreshView.postDelayed(new RefreshDoneRunnable(this), 0L);
    }
}
