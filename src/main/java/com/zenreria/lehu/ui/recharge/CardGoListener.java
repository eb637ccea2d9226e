/*
 * Dialog button handler for the card recharge screen that closes the dialog and opens ZhcxActivity
 * using the activity's context.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.DialogInterface;

import com.zenreria.lehu.ui.more.ZhcxActivity;
import com.zenreria.lehu.util.CommonUtils;

final class CardGoListener implements DialogInterface.OnClickListener {
	
	private CardActivity activity;
	
	CardGoListener(CardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtils.startActivity(activity.context, ZhcxActivity.class, null);
	}
}
