/*
 * Dialog button listener that, when built with next set to true, opens XgjthmActivity from its
 * OutgoActivity through CommonUtils.openActivity; when built with false, a click does nothing.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.zenreria.lehu.util.CommonUtils;

final class LaunchActivityListener implements OnClickListener {

	private OutgoActivity activity;
	private boolean launchNext;

	LaunchActivityListener(OutgoActivity outgoActivity, boolean next) {
		this.activity = outgoActivity;
		this.launchNext = next;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The choice is fixed for each instance when it is constructed.
		if (launchNext) {
			CommonUtils.openActivity(activity, XgjthmActivity.class, null, true);
		}
	}
}
