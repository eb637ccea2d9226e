/*
 * Finishes the given popup activity on a click; the clicked view itself is ignored.
 */
package com.zenreria.lehu.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private PopupMessageActivity activity;

    CloseClickListener(PopupMessageActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	activity.finish();
    }
}
