package com.zenreria.lehu.ui.favor;

/**
 * Posted through refreshView, so refreshComplete runs on the UI thread.
 */
final class LoadMoreRunnable implements Runnable {
    private LoadMoreListener listener;

    LoadMoreRunnable(LoadMoreListener l) {
        this.listener = l;
    }

    @Override
    public final void run() {
        this.listener.owner.refreshView.refreshComplete();
    }
}
