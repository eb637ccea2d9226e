/*
 * Shared steps for the recharge tests. openTab clicks the main screen's recharge entry and blocks
 * until the card view's amount spinner has its five rows. position looks a package up by name in
 * the static RechargeActivity.rechargeRecords, so it is only meaningful after openTab has loaded
 * that list. An unknown name fails the test, with the name as the message.
 */
package com.zenreria.lehu.ui.recharge;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.MainActivity;

/** The recharge-area tests' shared steps: the main screen's recharge tab, its package list loaded. */
final class RechargeTests {
	private RechargeTests() {
	}

	static CardActivity openTab(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_main_recharge).performClick();
		final CardActivity card = FrameManager.getInstance(null).getRechargeView().cardView;
		TestSupport.waitFor(new TestSupport.Check() {
			public boolean done() {
				return card.amountSpinner.getAdapter() != null && card.amountSpinner.getAdapter().getCount() == 5;
			}
		});
		return card;
	}

	/** Position of the package named name in the loaded list. */
	static int position(String name) {
		for (int i = 0; i < RechargeActivity.rechargeRecords.size(); i++) {
			if (name.equals(((RechargeAmount) RechargeActivity.rechargeRecords.get(i)).getName())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}
}
