/*
 * Puts the title of a loaded SupperFreeBean into AlipayActivity's suit prompt text; a null result
 * leaves the text as it was.
 */
package com.zenreria.lehu.ui.recharge;

import com.zenreria.lehu.bean.SupperFreeBean;

final class AlipayInfoCallback implements RechargeResultListener {

	private AlipayActivity activity;

	AlipayInfoCallback(AlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(SupperFreeBean result) {
		if (result != null) {
			this.activity.suitPromptText.setText(result.getTitle());
		}
	}
}
