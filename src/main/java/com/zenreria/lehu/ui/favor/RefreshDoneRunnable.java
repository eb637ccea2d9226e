package com.zenreria.lehu.ui.favor;

final class RefreshDoneRunnable implements Runnable {
    private RefreshListener listener;

    RefreshDoneRunnable(RefreshListener l) {
        this.listener = l;
    }

    @Override
    public final void run() {
        // Runs on the UI thread through refreshView's message queue.
        this.listener.owner.refreshView.loadMoreComplete();
    }
}
