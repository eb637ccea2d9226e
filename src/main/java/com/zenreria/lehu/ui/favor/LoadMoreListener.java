/*
 * Handles load-more on TakeMoneyActivity's pull view by posting a LoadMoreDoneRunnable to the
 * view's queue with zero delay.
 */
package com.zenreria.lehu.ui.favor;

import com.zenreria.lehu.ui.OnLoadMoreListener;

final class LoadMoreListener implements OnLoadMoreListener {
    final TakeMoneyActivity owner;

    LoadMoreListener(TakeMoneyActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadMore() {
        this.owner.refreshView.postDelayed(new LoadMoreDoneRunnable(this), 0);
    }
}
