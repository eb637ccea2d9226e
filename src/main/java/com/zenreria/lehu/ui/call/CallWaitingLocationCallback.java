/*
 * Bridges the background location lookup's ResultCallback to the call waiting screen's location
 * text.
 */
package com.zenreria.lehu.ui.call;

import android.widget.TextView;

import com.zenreria.lehu.net.background.ResultCallback;

/**
 * Shows a looked-up location in the waiting screen's location view; the call id argument is not
 * used.
 */
final class CallWaitingLocationCallback implements ResultCallback {
	/**
	 * Screen whose locationView is read on each result rather than at construction, so a view
	 * assigned later is still found.
	 */
	private CallWaitingActivity activity;
	
	CallWaitingLocationCallback(CallWaitingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * @see com.zenreria.lehu.net.background.ResultCallback#onResult(java.lang.String, java.lang.String)
	 */
	@Override
	public final void onResult(String callId, String location) {
		TextView locationView = activity.locationView;
		// Nothing is shown while the location view field is still null.
		if (locationView != null) {
			locationView.setText(location);
		}
	}
}
