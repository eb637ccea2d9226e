package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

/**
 * Any button wired to this opens registration from the one-key registration screen.
 */
final class StartRegisterListener implements DialogInterface.OnClickListener {
	private OneKeyRegMessageHandler handler;

	StartRegisterListener(OneKeyRegMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CommonUtils.openActivity(handler.oneKeyRegActivity, RegisterActivity.class, null, false);
	}

}
