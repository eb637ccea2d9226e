/*
 * Dialog button listener holding a LoginMessageHandler; its click handler performs no action of
 * its own.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	private LoginMessageHandler owner;
	CancelClickListener(LoginMessageHandler handler) {
		owner = handler;
	}
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
