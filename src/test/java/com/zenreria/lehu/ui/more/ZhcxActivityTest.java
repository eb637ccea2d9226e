/*
 * Tests the account query screen. It waits until the records adapter has rows, then checks the
 * balance and minute labels, the same values kept in UserSession, and the first record's name and
 * minutes.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;

import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.UserSession;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account query: NewAccountInfo fills balance and minutes, then the SuiteInfo records are listed. */
@RunWith(RobolectricTestRunner.class)
public class ZhcxActivityTest extends TestSupport {

	@Test
	public void showsBalanceMinutesAndRecords() throws Exception {
		login("13999001001");
		final ZhcxActivity a = Robolectric.buildActivity(ZhcxActivity.class).setup().get();
		waitFor(new Check() {
			public boolean done() {
				// adapter may still be null while the screen waits for the server, so the null
				// check has to come before getCount.
				return a.adapter != null && a.adapter.getCount() > 0;
			}
		});
		assertEquals("0.00元", a.balanceView.getText().toString());
		assertEquals("10分钟", a.minuteView.getText().toString());
		// kept where the home screen reads them
		assertEquals("0.00", UserSession.balance);
		assertEquals("10", UserSession.minutes);
		assertEquals("注册赠送", ((Map) a.dataList.get(0)).get("name"));
		assertEquals("10分钟", ((Map) a.dataList.get(0)).get("second"));
	}
}
