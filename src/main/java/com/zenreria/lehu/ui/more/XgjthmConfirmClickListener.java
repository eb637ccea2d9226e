/*
 * Dialog confirm handler that submits the activity's pending new number, with the password
 * captured at construction, through XgjthmActivity.setListenNumber.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

final class XgjthmConfirmClickListener implements DialogInterface.OnClickListener {

	private XgjthmActivity activity;
	/**
	 * Kept as given; it must be non-null because toString is called on click.
	 */
	private CharSequence password;

	XgjthmConfirmClickListener(XgjthmActivity activity, CharSequence password) {
		super();
		this.activity = activity;
		this.password = password;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// newNumber is read at click time, not when the listener is built. The password is passed
		// as plain text.
		activity.setListenNumber(activity.newNumber, password.toString());
	}

}
