/*
 * RefreshListener posts this; when it runs, it tells the owner's pull view that refreshing is
 * complete.
 */
package com.zenreria.lehu.ui.favor;

final class RefreshDoneRunnable implements Runnable {
    private RefreshListener listener;

    RefreshDoneRunnable(RefreshListener l) {
        this.listener = l;
    }

    @Override
    public final void run() {
        this.listener.owner.refreshView.refreshComplete();
    }
}
