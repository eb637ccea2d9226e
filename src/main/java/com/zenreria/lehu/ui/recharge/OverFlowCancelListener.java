/*
 * Cancel listener for the add-on package Alipay dialog; it only dismisses the dialog and never
 * uses the stored activity.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.DialogInterface;

/**
 * 订购叠加包支付宝充值对话框关闭监听器
 * 
 *
 */
final class OverFlowCancelListener implements DialogInterface.OnCancelListener {
	
	private OverFlowActivity activity;
	
	OverFlowCancelListener(OverFlowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
