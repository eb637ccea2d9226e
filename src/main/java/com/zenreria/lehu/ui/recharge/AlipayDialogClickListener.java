/*
 * Closes AlipayActivity's message dialog on a click, whichever button the which argument names;
 * the click starts nothing else.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.DialogInterface;

/** 消息对话框点击事件 */
final class AlipayDialogClickListener implements DialogInterface.OnClickListener {

	private AlipayActivity activity;

	AlipayDialogClickListener(AlipayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
