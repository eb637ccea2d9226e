package com.zenreria.lehu.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.ui.MainActivity;
import com.zenreria.lehu.util.StringUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recharge tab loads the package list (PaySuite), caches it and shows the guide on first use. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTabTest extends TestSupport {

	@Test
	public void packageListIsFetchedCachedAndShown() throws Exception {
		login("13670000401");
		MainActivity main = main();
		RechargeTests.openTab(main);
		final File cache = new File(main.getFilesDir(), "czhd_amount.lh");
		waitFor(new Check() {
			public boolean done() {
				return cache.exists();
			}
		});
		Spinner amounts = (Spinner) main.findViewById(R.id.spinner_amount);
		assertEquals(4, amounts.getAdapter().getCount());

		List<?> cached = (List<?>) StringUtils.readObject(cache.getAbsolutePath());
		assertEquals(4, cached.size());
		RechargeAmount gift = (RechargeAmount) cached.get(3);
		assertEquals("300", gift.getName());
		assertEquals("1", gift.getIsAct());
		assertEquals("300", ((RechargeAmount) amounts.getAdapter().getItem(3)).getName());
		// first use: the guide opens, with the 300 package chosen
		assertNotNull(started(RechargeGuideActivity.class));
		assertTrue(amounts.getSelectedItemPosition() == 3);
	}
}
