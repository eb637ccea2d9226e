package com.zenreria.lehu.ui.more;

import com.zenreria.lehu.ui.HomeUpdateCallback;

final class DelayedRefreshListener implements HomeUpdateCallback {

    final MoreActivity activity;

    DelayedRefreshListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHomeUpdate() {
        // A zero delay queues the update behind the current UI message rather than running it
        // immediately.
        this.activity.refreshView.postDelayed(new OwnerUpdateRunnable(this), 0L);
    }
}
