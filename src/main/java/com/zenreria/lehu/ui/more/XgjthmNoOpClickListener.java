/*
 * Dialog button listener for XgjthmActivity. Its onClick takes no action of its own.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

final class XgjthmNoOpClickListener implements DialogInterface.OnClickListener {

	private XgjthmActivity activity;

	XgjthmNoOpClickListener(XgjthmActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}

}
