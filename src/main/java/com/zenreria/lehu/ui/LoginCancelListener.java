package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * Cancelling the dialog stores the one-key user and logs in, the same as its button does.
 */
final class LoginCancelListener implements DialogInterface.OnCancelListener {
	private LoginMessageHandler handler;

	LoginCancelListener(LoginMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		LoginActivity.storeUserInfo(handler.loginActivity);
	}
}
