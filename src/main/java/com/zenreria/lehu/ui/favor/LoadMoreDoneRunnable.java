/*
 * Ends a load-more cycle by calling loadMoreComplete on the refresh view, reached through the
 * listener's owner.
 */
package com.zenreria.lehu.ui.favor;

final class LoadMoreDoneRunnable implements Runnable {
    private LoadMoreListener listener;

    LoadMoreDoneRunnable(LoadMoreListener l) {
        this.listener = l;
    }

    @Override
    public final void run() {
        // Runs on the UI thread through refreshView's message queue.
        this.listener.owner.refreshView.loadMoreComplete();
    }
}
