package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * Any button of the dialog stores the one-key user and logs in. The which argument is ignored.
 */
final class LoginClickListener implements DialogInterface.OnClickListener {
	private LoginMessageHandler handler;

	LoginClickListener(LoginMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LoginActivity.storeUserInfo(handler.loginActivity);
	}
}
