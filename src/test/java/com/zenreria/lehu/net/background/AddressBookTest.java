package com.zenreria.lehu.net.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.ContactsContract;

import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.database.TempPhoneTable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Address book backup and sync: contacts whose numbers have accounts become members. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
	private Application app;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		BgTests.reset();
	}

	/** 109: the first backup (BackAddresBook) marks members and records that it is done. */
	@Test
	public void firstBackupMarksMembersAndIsRecorded() throws Exception {
		BgTests.register("13900000401");
		BgTests.register("13900000402");
		UserSession.accountName = "13900000401";
		BgTests.Contacts.install(new String[] { "1", "张三", "139-0000-0402", "11" },
				new String[] { "2", "李四", "13900000499", "12" });
		BgTests.startService(109);
		BgTests.waitFor(15, new BgTests.Check() {
			public boolean done() {
				return "2".equals(new ConfigDao(app, (byte) 0).getValue("addrbookinitstate"));
			}
		});
		assertEquals("[1]", new MemberTable(app, (byte) 0).getContactIds().toString());
		assertEquals(2, new MemberTable(app, (byte) 0).countMembers());
	}

	/** A contact added later: ContactObserver queues it, ContactSyncThread uploads it (UpAddresBook). */
	@Test
	public void changedContactIsUploadedAndMarked() throws Exception {
		BgTests.register("13900000411");
		BgTests.register("13900000412");
		UserSession.accountName = "13900000411";
		BgTests.Contacts.install();
		BgTests.startService(0);
		BgTests.Contacts.ROWS.add(new String[] { "5", "赵六", "+8613900000412", "15" });
		app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		BgTests.waitFor(15, new BgTests.Check() {
			public boolean done() {
				return new MemberTable(app, (byte) 0).getContactIds().contains("5");
			}
		});
		assertTrue(new TempPhoneTable(app).getPendingRecords().isEmpty());
	}
}
