/*
 * Tests buying a show-number package. The buy helper opens the screen, waits for the balance and
 * the four packages, selects one, submits and accepts the price confirmation. A funded account
 * then goes on to OutgoActivity, with the service open and the price taken off its balance. An
 * account with no balance gets the recharge offer. Submitting before any package has loaded asks
 * the user to choose one.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.ui.FrameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Show-number purchase: balance, the GetShowSuites list, BuyShowPhone; too little balance offers recharge. */
@RunWith(RobolectricTestRunner.class)
public class BuyShowNumActivityTest extends TestSupport {
	private BuyShowNumActivity activity;

	/** Opens the screen, waits for balance and package list, picks a package and confirms the price. */
	private void buy(String balance, int position, String price) throws Exception {
		activity = Robolectric.buildActivity(BuyShowNumActivity.class).setup().get();
		waitFor(new Check() {
			public boolean done() {
				// Both the four-item spinner and a non-empty balance are needed before selecting,
				// because the package list arrives after the account query.
				return activity.amountSpinner.getAdapter() != null && activity.amountSpinner.getAdapter().getCount() == 4
						&& activity.balanceText.length() > 0;
			}
		});
		assertEquals(balance, activity.balanceText.getText().toString());
		activity.amountSpinner.setSelection(position);
		activity.findViewById(R.id.btn_show_call_submit).performClick();
		assertTrue(lastAlert().contains(price));
		press(alert(), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void buysOneMonth() throws Exception {
		String phone = login("13999004001");
		get("m2/?r=Pay/CardPay&Phone=" + phone + "&Type=SZX&CardNo=13000000000000002&CardPwd=300000000000000002");
		buy("100.00", 3, "扣除5元");
		waitFor(new Check() {
			public boolean done() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OutgoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("c", 0));
		assertTrue(api("IsOpenShowPhone&Phone=" + phone).contains("\"isHave\":1"));
		// A price of 5 taken from 100.00 leaves 95.00.
		assertEquals("95.00", account(phone, "Balance"));
	}

	@Test
	public void submitBeforeThePackagesArriveAsksForOne() throws Exception {
		login("13999004003");
		// a slow network: the account query, which starts the package list, has not run yet
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		activity = Robolectric.buildActivity(BuyShowNumActivity.class).setup().get();
		activity.findViewById(R.id.btn_show_call_submit).performClick();
		assertEquals("您还没有选择套餐，请选择！", lastAlert());
	}

	@Test
	public void tooLittleBalanceOffersRecharge() throws Exception {
		String phone = login("13999004002");
		main();
		buy("0.00", 1, "扣除40元");
		AlertDialog offer = waitForAlert();
		assertTrue(lastAlert().contains("请先充值"));
		// The refused purchase leaves the service closed on the server.
		assertTrue(api("IsOpenShowPhone&Phone=" + phone).contains("\"isHave\":0"));
		// "充值" closes the pages and shows the main screen's recharge frame
		press(offer, AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, FrameManager.getInstance(null).getCurrentFrame());
		assertTrue(activity.isFinishing());
	}
}
