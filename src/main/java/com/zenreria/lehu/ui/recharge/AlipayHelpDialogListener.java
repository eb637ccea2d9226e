/*
 * Handles a click on AlipayActivity's help dialog. It dismisses the dialog first, then opens
 * ZhcxActivity from the activity's context with no extras bundle.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.DialogInterface;

import com.zenreria.lehu.ui.more.ZhcxActivity;
import com.zenreria.lehu.util.CommonUtils;

/** 消息对话框点击事件 */
final class AlipayHelpDialogListener implements DialogInterface.OnClickListener {

	private AlipayActivity activity;

	AlipayHelpDialogListener(AlipayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtils.startActivity(this.activity.context, ZhcxActivity.class, null);
	}
}
