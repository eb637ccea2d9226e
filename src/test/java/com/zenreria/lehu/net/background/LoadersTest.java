package com.zenreria.lehu.net.background;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.call.ContactInfo;
import com.zenreria.lehu.ui.recharge.RechargeActivity;
import com.zenreria.lehu.util.StringUtils;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lookups the screens start: caller location, recharge packages, the outgo rules. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
	private Application app;
	private final Object[] result = new Object[1];

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		BgTests.reset();
	}

	/** Enabling caller location downloads and unzips the database; a number then finds its city. */
	@Test
	public void callerLocationIsDownloadedAndLooksUpNumbers() throws Exception {
		new CallerLocDatabase().refreshInBackground(app);
		BgTests.waitFor(15, new BgTests.Check() {
			public boolean done() {
				return "1".equals(new ConfigDao(app, (byte) 0).getValue("isQueryCallerloc"));
			}
		});
		new DecodeTask(new ResultCallback() {
			public void onResult(String type, String place) {
				result[0] = place;
			}
		}).execute("", "+8613800100123");
		waitForResult();
		assertEquals("北京", result[0]);
	}

	/** RechargeActivity's NumberSubmitter: PaySuite packages are kept and cached for the pay panels. */
	@Test
	public void rechargePackagesAreCached() throws Exception {
		new NumberSubmitter(app, new CompletionCallback() {
			public void onComplete() {
				result[0] = Boolean.TRUE;
			}
		}).submitPhone("13900000501");
		waitForResult();
		assertEquals(4, RechargeActivity.rechargeRecords.size());
		List<?> cached = (List<?>) StringUtils.readObject(app.getFilesDir() + "/czhd_amount.lh");
		assertEquals("充300元送礼品", ((RechargeAmount) cached.get(3)).getTitle());
	}

	/** OutgoActivity's ConfigLoader: the rule sections arrive as a String[]. */
	@Test
	public void outgoRulesArriveAsSections() throws Exception {
		new ConfigLoader(app, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				result[0] = msg.obj;
			}
		}, ConfigLoader.configKey).start();
		waitForResult();
		assertEquals(3, ((String[]) result[0]).length);
	}

	/** ContactReader: one entry per contact with pinyin and T9 keys, other readings of 曾 included. */
	@Test
	public void contactsCarryPinyinAndT9Keys() throws Exception {
		BgTests.Contacts.install(new String[] { "3", "曾小明", "13900000701", "31" },
				new String[] { "3", "曾小明", "13900000702", "31" });
		List<?> contacts = ContactReader.readContacts(app);
		assertEquals(1, contacts.size());
		ContactInfo c = (ContactInfo) contacts.get(0);
		assertEquals("CengXiaoMing 236494266464 CXM 296 C 31", c.extraText + " " + c.extraNumber + " " + c.extraLabel
				+ " " + c.extraValue + " " + c.sortKey + " " + c.extraKey);
		assertEquals("{ZengXiaoMing=936494266464}", c.extraMapAlt.toString());
		assertEquals("{ZXM-ZengXiaoMing=996}", c.extraMap.toString());
	}

	private void waitForResult() throws Exception {
		BgTests.waitFor(15, new BgTests.Check() {
			public boolean done() {
				return result[0] != null;
			}
		});
	}
}
