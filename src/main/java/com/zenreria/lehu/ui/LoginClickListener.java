package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * Any button of the dialog aborts the login. The which argument is ignored.
 */
final class LoginClickListener implements DialogInterface.OnClickListener {
	private LoginMessageHandler handler;

	LoginClickListener(LoginMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LoginActivity.cancelLogin(handler.loginActivity);
	}
}
