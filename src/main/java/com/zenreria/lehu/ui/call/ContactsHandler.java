/*
 * Toggles ContactsActivity's progress indicator from messages: what 0 hides it, what 1 shows it,
 * and any other code is ignored. Messages are handled on the looper of the thread that created the
 * handler.
 */
package com.zenreria.lehu.ui.call;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ContactsHandler extends Handler {
	private ContactsActivity activity;
	
	ContactsHandler(ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.setProgressVisible(View.GONE);
		} else if (msg.what == 1) {
			activity.setProgressVisible(View.VISIBLE);
		}
	}
}
