/*
 * Holds only the CardActivity and passes it to the static startPayment after the dismiss.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.DialogInterface;

/** 确认充值对话框的确认按钮: 关闭对话框并提交充值卡充值 */
final class CardConfirmClickListener implements DialogInterface.OnClickListener {

	private CardActivity activity;

	CardConfirmClickListener(CardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CardActivity.startPayment(this.activity);
	}
}
