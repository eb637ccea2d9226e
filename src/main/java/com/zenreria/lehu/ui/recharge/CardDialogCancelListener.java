/*
 * Closes CardActivity's message dialog when it is cancelled, by dismissing it; cancelling triggers
 * nothing else.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.DialogInterface;

/** 消息对话框取消事件 */
final class CardDialogCancelListener implements DialogInterface.OnCancelListener {
	private CardActivity activity;

	CardDialogCancelListener(CardActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
