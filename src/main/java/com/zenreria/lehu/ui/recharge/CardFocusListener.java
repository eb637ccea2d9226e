/*
 * Hides the keyboard through CommonUtils, using the activity's context field and the view that
 * lost focus; gaining focus does nothing.
 */
package com.zenreria.lehu.ui.recharge;

import android.view.View;

import com.zenreria.lehu.util.CommonUtils;

/** 充值号码输入框失去焦点时隐藏软键盘 */
final class CardFocusListener implements View.OnFocusChangeListener {

	private CardActivity activity;

	CardFocusListener(CardActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			CommonUtils.hideKeyboard(this.activity.context, v);
		}
	}
}
