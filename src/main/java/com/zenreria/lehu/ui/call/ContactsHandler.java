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
	public final void handleMessage(Message paramMessage) {
		// Message 0 hides the progress indicator and 1 shows it; other codes are ignored.
		if (paramMessage.what == 0) {
			activity.setProgressVisible(View.GONE);
		} else if (paramMessage.what == 1) {
			activity.setProgressVisible(View.VISIBLE);
		}
	}
}
