/*
 * Updates the Alipay recharge screen's prompt text whenever the user picks an amount, reading the
 * chosen RechargeAmount from the activity's amountAdapter.
 */
package com.zenreria.lehu.ui.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.lehu.bean.RechargeAmount;

/**
 * 支付宝充值项选择界面充值金额选择事件监听器
 * 
 * 
 */
final class AlipayItemSelectedListener implements AdapterView.OnItemSelectedListener {

	/**
	 * 父Activity对象
	 */
	private AlipayActivity activity;

	/**
	 * 构造支付宝充值项选择界面充值金额选择事件监听器
	 * 
	 * @param activity
	 *            支付宝充值项选择界面
	 */
	AlipayItemSelectedListener(AlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter item at the selected position is cast to RechargeAmount; a null item clears
		// the prompt so text from an earlier choice does not stay visible.
		RechargeAmount amount = (RechargeAmount) activity.amountAdapter
				.getItem(position);
		if (amount != null) {
			activity.amountPromptText.setText(amount.getPrompt());
		} else {
			activity.amountPromptText.setText("");
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}

}
