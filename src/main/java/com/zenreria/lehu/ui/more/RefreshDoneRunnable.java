/*
 * Posted by RefreshListener to end a refresh cycle by calling refreshComplete on MoreActivity's
 * refresh view.
 */
package com.zenreria.lehu.ui.more;

final class RefreshDoneRunnable implements Runnable {

    private RefreshListener owner;

    RefreshDoneRunnable(RefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on the UI thread because it was posted through the view, so touching the view here
        // is allowed.
        this.owner.activity.refreshView.refreshComplete();
    }
}
