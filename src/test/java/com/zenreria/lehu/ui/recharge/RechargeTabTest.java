package com.zenreria.lehu.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.ui.MainActivity;
import com.zenreria.lehu.util.StringUtils;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The recharge tab loads the package list (PaySuite), caches it and shows the guide on first use. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTabTest {
	private ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer() {
		TestServer.start();
	}

	@After
	public void closeMain() {
		controller.destroy();
	}

	@Test
	public void packageListIsFetchedCachedAndShown() throws Exception {
		RechargeTests.login();
		controller = RechargeTests.main();
		MainActivity main = controller.get();
		main.findViewById(R.id.ll_main_recharge).performClick();
		final File cache = new File(main.getFilesDir(), "czhd_amount.lh");
		final Spinner amounts = (Spinner) main.findViewById(R.id.spinner_amount);
		RechargeTests.waitFor(new RechargeTests.Check() {
			public boolean done() {
				return cache.exists() && amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4;
			}
		});

		List<?> cached = (List<?>) StringUtils.readObject(cache.getAbsolutePath());
		assertEquals(4, cached.size());
		RechargeAmount gift = (RechargeAmount) cached.get(3);
		assertEquals("300", gift.getName());
		assertEquals("1", gift.getIsAct());
		assertEquals("300", ((RechargeAmount) amounts.getAdapter().getItem(3)).getName());
		// first use: the guide opens, with the 300 package chosen
		assertNotNull(RechargeTests.started(main, RechargeGuideActivity.class));
		assertTrue(amounts.getSelectedItemPosition() == 3);
	}
}
