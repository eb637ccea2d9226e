package com.zenreria.lehu.ui.favor;

import com.zenreria.lehu.ui.HomeUpdateCallback;

final class RefreshListener implements HomeUpdateCallback {
    final TakeMoneyActivity owner;

    RefreshListener(TakeMoneyActivity owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onHomeUpdate() {
        // A zero delay defers loadMoreComplete until the current UI message is handled.
        this.owner.refreshView.postDelayed(new RefreshDoneRunnable(RefreshListener.this), 0);
    }
}
