package com.zenreria.lehu.ui.more;

import com.zenreria.lehu.ui.OnLoadMoreListener;

final class DelayedRefreshListener implements OnLoadMoreListener {

    final MoreActivity activity;

    DelayedRefreshListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // A zero delay queues the update behind the current UI message rather than running it
        // immediately.
        this.activity.refreshView.postDelayed(new OwnerUpdateRunnable(this), 0L);
    }
}
