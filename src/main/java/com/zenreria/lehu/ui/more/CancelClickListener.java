/*
 * Dialog button listener that keeps an OutgoActivity reference but whose click handler is empty,
 * so a click runs no code of its own.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelClickListener implements OnClickListener {

	private OutgoActivity activity;

	CancelClickListener(OutgoActivity outgoActivity) {
		this.activity = outgoActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
