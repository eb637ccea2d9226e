/*
 * Completion callback for RechargeSuiteLoader that re-runs initForm on RechargeActivity's card
 * panel once the package request finishes.
 */
package com.zenreria.lehu.ui.recharge;

import com.zenreria.lehu.net.background.CompletionCallback;

final class RechargeRefreshCallback implements CompletionCallback {

	private RechargeActivity activity;

	RechargeRefreshCallback(RechargeActivity activity) {
		this.activity = activity;
	}

	public final void onComplete() {
		this.activity.cardView.initForm();
	}
}
