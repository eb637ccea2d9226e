/*
 * Checks that address-book contacts whose numbers belong to registered accounts end up in
 * MemberTable, through three paths: the first backup with key 109, the contact observer plus the
 * key 103 pull, and many change notifications at once. Each test seeds accounts with register()
 * and device contacts with contact(), starts LehuInitService, then polls with waitFor until the
 * background work shows in the database.
 */
package com.zenreria.lehu.net.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;

import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.database.TempPhoneTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Address book backup and sync: contacts whose numbers have accounts become members. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends TestSupport {

	/** 109: the first backup (BackAddresBook) marks members and records that it is done. */
	@Test
	public void firstBackupMarksMembersAndIsRecorded() throws Exception {
		register("13900000401");
		register("13900000402");
		UserSession.accountName = "13900000401";
		// The dashed number still matches the second registered account; the other number has no
		// account, so only contact id 1 is expected among the members.
		contact(1, "张三", "139-0000-0402");
		contact(2, "李四", "13900000499");
		BgTests.startService(109);
		waitFor(new Check() {
			public boolean done() {
				// Polling on addrbookinitstate reaching 2, rather than on MemberTable, keeps the
				// assertions from running before the backup has finished.
				return "2".equals(new ConfigDao(app()).getValue("addrbookinitstate"));
			}
		});
		assertEquals("[1]", new MemberTable(app()).getContactIds().toString());
		assertEquals(2, new MemberTable(app()).countMembers());
	}

	/**
	 * A contact added later: ContactObserver queues it, ContactSyncThread uploads it (UpAddresBook); one who
	 * registers after the upload is marked by the 12-hour pull (UserOpen). Numbers stored with spaces match by digits.
	 */
	@Test
	public void changedContactIsUploadedAndMarked() throws Exception {
		register("13900000411");
		register("13900000412");
		UserSession.accountName = "13900000411";
		// The service is started before the contacts change so that it sees the notifyChange
		// below.
		BgTests.startService(0);
		contact(5, "赵六", "+86 139 0000 0412");
		contact(6, "钱七", "139 0000 0413");
		app().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		waitFor(new Check() {
			public boolean done() {
				return new MemberTable(app()).getContactIds().contains("5");
			}
		});
		// This number gets an account only after the upload, so contact 6 can only be marked by
		// the key 103 pull, not by the observer path.
		register("13900000413");
		BgTests.startService(103);
		waitFor(new Check() {
			public boolean done() {
				return new MemberTable(app()).getContactIds().contains("6");
			}
		});
		// No pending TempPhoneTable records may remain once both uploads have gone through.
		assertTrue(new TempPhoneTable(app()).getPendingRecords().isEmpty());
	}

	/** Contact-change notifications arriving at once (binder threads, no handler): the new contacts are queued once. */
	@Test
	public void simultaneousChangesQueueEachContactOnce() throws Exception {
		UserSession.accountName = "13900000421";
		BgTests.startService(0);
		// Twenty contacts with ids 30 to 49 get distinct numbers; the padding makes i 5 give
		// 139000004305 and i 12 give 139000004312.
		for (int i = 0; i < 20; i++) {
			contact(30 + i, "联系人" + i, "1390000043" + (i < 10 ? "0" : "") + i);
		}
		// Four threads post the same notification at once, so the count of 20 checks that no
		// contact is queued twice.
		Thread[] binders = new Thread[4];
		for (int i = 0; i < binders.length; i++) {
			binders[i] = new Thread() {
				public void run() {
					app().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
				}
			};
		}
		for (Thread t : binders) {
			t.start();
		}
		for (Thread t : binders) {
			t.join();
		}
		assertEquals(20, new MemberTable(app()).countMembers());
	}
}
