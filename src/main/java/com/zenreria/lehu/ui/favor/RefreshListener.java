package com.zenreria.lehu.ui.favor;

import com.zenreria.lehu.ui.OnLoadMoreListener;

final class RefreshListener implements OnLoadMoreListener {
    final TakeMoneyActivity owner;

    RefreshListener(TakeMoneyActivity owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onLoadMore() {
        // A zero delay defers loadMoreComplete until the current UI message is handled.
        this.owner.refreshView.postDelayed(new RefreshDoneRunnable(RefreshListener.this), 0);
    }
}
