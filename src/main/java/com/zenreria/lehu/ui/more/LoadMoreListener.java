/*
 * Answers a load-more request from MoreActivity's refresh view by posting a LoadMoreDoneRunnable,
 * which reports completion with no loading done in between.
 */
package com.zenreria.lehu.ui.more;

import com.zenreria.lehu.ui.OnLoadMoreListener;

final class LoadMoreListener implements OnLoadMoreListener {

    final MoreActivity activity;

    LoadMoreListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // A zero delay queues the update behind the current UI message rather than running it
        // immediately.
        this.activity.refreshView.postDelayed(new LoadMoreDoneRunnable(this), 0L);
    }
}
