/*
 * Button listener for the add-on package Alipay dialog that just dismisses it; neither which nor
 * the stored activity is used.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.DialogInterface;

/**
 * 订购叠加包支付宝充值对话框关闭按钮监听器
 * 
 * 
 */
final class OverFlowDismissListener implements DialogInterface.OnClickListener {
	
	private OverFlowActivity activity;
	
	OverFlowDismissListener(OverFlowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
