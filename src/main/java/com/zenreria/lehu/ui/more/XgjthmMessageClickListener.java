package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

final class XgjthmMessageClickListener implements DialogInterface.OnClickListener {

	private XgjthmActivity activity;
	private CharSequence message;

	XgjthmMessageClickListener(XgjthmActivity activity, CharSequence message) {
		super();
		this.activity = activity;
		this.message = message;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// newNumber is read at click time, not when the listener is built. The message is passed
		// as plain text.
		activity.setListenNumber(activity.newNumber, message.toString());
	}

}
