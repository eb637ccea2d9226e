package com.zenreria.lehu.ui;

import android.content.DialogInterface;

final class SetTextClickListener implements DialogInterface.OnClickListener {
	private LoginMessageHandler handler;
	private String text;

	SetTextClickListener(LoginMessageHandler handler, String text) {
		this.handler = handler;
		this.text = text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Sets both the visible field and the stored phone number so the two stay in step.
		handler.loginActivity.phoneInput.setText(text);
		handler.loginActivity.phoneNumber = text;
	}
}
