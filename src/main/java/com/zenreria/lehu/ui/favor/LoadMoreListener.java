package com.zenreria.lehu.ui.favor;

import com.zenreria.lehu.ui.HomeUpdateCallback;

final class LoadMoreListener implements HomeUpdateCallback {
    final TakeMoneyActivity owner;

    LoadMoreListener(TakeMoneyActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onHomeUpdate() {
        // A zero delay defers loadMoreComplete until the current UI message is handled.
        this.owner.refreshView.postDelayed(new LoadMoreDoneRunnable(this), 0);
    }
}
