package com.zenreria.lehu.ui.call;

import android.widget.TextView;

import com.zenreria.lehu.net.background.ResultCallback;

final class CallLogLocationCallback implements ResultCallback {
	private CallLogAdapter owner;

	CallLogLocationCallback(CallLogAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(String phoneNumber, String contact) {
		// Rows are tagged with their phone number; the map key is trimmed, the tag lookup is not.
		TextView statusTextView = (TextView) this.owner.callLogActivity.listView.findViewWithTag(phoneNumber);
		this.owner.callLogActivity.contactMap.put(phoneNumber.trim(), contact);
		if (statusTextView != null) {
			statusTextView.setText(contact);
		}
	}
}
