/*
 * Dialog button listener that opens RegisterActivity from its LoginMessageHandler's loginActivity,
 * via CommonUtils.openActivity with null and true as the remaining arguments.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

final class RegisterClickListener implements DialogInterface.OnClickListener
{
	private LoginMessageHandler owner;

	RegisterClickListener(LoginMessageHandler handler)
	{
		owner = handler;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		CommonUtils.openActivity(owner.loginActivity, RegisterActivity.class,
				null, true);
	}
}
