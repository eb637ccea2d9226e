/*
 * Receives a looked-up location for one call-log entry, caches it in the activity's locationMap
 * and, if that entry's row is on screen, writes the location into the row.
 */
package com.zenreria.lehu.ui.call;

import android.widget.TextView;

import com.zenreria.lehu.net.background.ResultCallback;

final class CallLogLocationCallback implements ResultCallback {
	private CallLogAdapter owner;

	CallLogLocationCallback(CallLogAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(String callLogId, String location) {
		// Location views are tagged with their row's call-log id; the map key is trimmed, the tag
		// lookup is not.
		TextView localeView = (TextView) this.owner.callLogActivity.listView.findViewWithTag(callLogId);
		this.owner.callLogActivity.locationMap.put(callLogId.trim(), location);
		// A row that is not in the list gets no update here; only the map keeps the value.
		if (localeView != null) {
			localeView.setText(location);
		}
	}
}
