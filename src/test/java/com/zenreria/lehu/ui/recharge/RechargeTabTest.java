/*
 * Drives the recharge tab under Robolectric. After login the test opens the tab and waits until
 * the package list has been written to a cache file. It then checks that the spinner, the list
 * read back from that file and the first-use guide agree. The adapter and the cached list share
 * positions, so index 4 is the 300 package in both.
 */
package com.zenreria.lehu.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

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
		// The tab saves the loaded package list in the app's files dir under this name, so the
		// file appearing means loading has finished.
		final File cache = new File(main.getFilesDir(), "czhd_amount.lh");
		waitFor(new Check() {
			public boolean done() {
				return cache.exists();
			}
		});
		Spinner amounts = (Spinner) main.findViewById(R.id.spinner_amount);
		// The five rows are a placeholder at 0 followed by the packages; RechargeTests.openTab has
		// already waited for this count.
		assertEquals(5, amounts.getAdapter().getCount());
		// the placeholder row first (no choice), then every package, the first one shown by name
		assertNull(amounts.getAdapter().getItem(0));
		assertEquals("50", ((TextView) amounts.getAdapter().getView(1, null, amounts)).getText().toString());

		// The file is read back with StringUtils.readObject, so it holds a serialized list that
		// must match the adapter entry for entry.
		List<?> cached = (List<?>) StringUtils.readObject(cache.getAbsolutePath());
		assertEquals(5, cached.size());
		RechargeAmount gift = (RechargeAmount) cached.get(4);
		assertEquals("300", gift.getName());
		assertEquals("1", gift.getIsAct());
		assertEquals("300", ((RechargeAmount) amounts.getAdapter().getItem(4)).getName());
		// first use: the guide opens, with the 300 package chosen
		assertNotNull(started(RechargeGuideActivity.class));
		// Position 4 is the 300 package whose isAct is "1", the one the guide leaves chosen.
		assertTrue(amounts.getSelectedItemPosition() == 4);
	}
}
