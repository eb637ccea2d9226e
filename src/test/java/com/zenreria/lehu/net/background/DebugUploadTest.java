/*
 * Checks that once checkPermit marks the account as permitted, LogUploadThread sends a log line
 * and the server records it under the phone number.
 */
package com.zenreria.lehu.net.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Debug logs: IsDebugPermit lets a phone the server lists (seed debug.phones) upload them as DebugInfo. */
@RunWith(RobolectricTestRunner.class)
public class DebugUploadTest extends TestSupport {

	@Test
	public void permittedPhoneUploadsItsLog() throws Exception {
		UserSession.accountName = "13900001201";
		new DebugUploader(app()).checkPermit();
		assertTrue(UserSession.uploadLogPermitted);
		// run() is called directly rather than start(), so the upload has finished before the
		// assertion and no waiting is needed.
		new LogUploadThread(app(), "m2/?r=Android/UserCall&Phone=13900001201 timed out").run();
		assertEquals("DebugInfo UserCall\n", get("logs?Phone=13900001201"));
	}
}
