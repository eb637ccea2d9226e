/*
 * Runs three background loaders and waits for their output in the shared result slot: the
 * caller-location database fetch and lookup, ConfigLoader's sections through a main-looper
 * Handler, and ContactReader's pinyin and T9 keys. JUnit builds a new instance per test, so result
 * starts as null in each test and waitForResult can poll for it.
 */
package com.zenreria.lehu.net.background;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.call.ContactInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lookups the screens start: caller location, the outgo rules, the contacts with their search keys. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest extends TestSupport {
	/**
	 * A one-element array lets the anonymous callbacks store a value that waitForResult then
	 * reads.
	 */
	private final Object[] result = new Object[1];

	/** Enabling caller location downloads and unzips the database; a number then finds its city. */
	@Test
	public void callerLocationIsDownloadedAndLooksUpNumbers() throws Exception {
		new CallerLocDatabase().refreshInBackground(app());
		waitFor(new Check() {
			public boolean done() {
				// The flag isQueryCallerloc turning to 1 marks the downloaded database as ready
				// for lookups.
				return "1".equals(new ConfigDao(app()).getValue("isQueryCallerloc"));
			}
		});
		new CallerLocQueryTask(new ResultCallback() {
			public void onResult(String type, String place) {
				result[0] = place;
			}
		}).execute("", "+8613800100123");
		waitForResult();
		assertEquals("北京", result[0]);
	}

	/** OutgoActivity's ConfigLoader: the rule sections arrive as a String[]. */
	@Test
	public void outgoRulesArriveAsSections() throws Exception {
		new ConfigLoader(app(), new Handler(Looper.getMainLooper()) {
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
		contact(3, "曾小明", "13900000701", "13900000702");
		List<?> contacts = ContactReader.readContacts(app());
		assertEquals(1, contacts.size());
		ContactInfo c = (ContactInfo) contacts.get(0);
		// T9 maps letters to keypad digits: Ceng gives 2364, Xiao 9426 and Ming 6464, so the full
		// key is 236494266464 and the initials CXM give 296.
		assertEquals("CengXiaoMing 236494266464 CXM 296 C 103", c.pinyin + " " + c.pinyinDigits + " " + c.initials
				+ " " + c.initialsDigits + " " + c.sortKey + " " + c.rawContactId);
		// Zeng replaces Ceng in the alternative reading, so only the first digit changes from 2 to
		// 9, and the initials ZXM give 996.
		assertEquals("{ZengXiaoMing=936494266464}", c.altPinyinDigits.toString());
		assertEquals("{ZXM-ZengXiaoMing=996}", c.altInitialsDigits.toString());
	}

	private void waitForResult() throws Exception {
		waitFor(new Check() {
			public boolean done() {
				return result[0] != null;
			}
		});
	}
}
