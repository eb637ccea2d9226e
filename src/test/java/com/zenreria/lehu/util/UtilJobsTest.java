/*
 * Exercises utilities through the screens and jobs that call them, with TestSupport and TestServer
 * supplying the app, a local HTTP server and the call helper. FileDownloader.downloadFile is
 * checked for its return codes: -1 with no file left behind, 0 for a fresh download and 1 when the
 * file already sits in dbDir on external storage. The other cases build the call-log detail and
 * forgotten-password screens with Robolectric and read the view state once the UI has settled.
 */
package com.zenreria.lehu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.ui.call.CallLogDetailActivity;
import com.zenreria.lehu.ui.more.ForgetpwActivity;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The utilities as the screens and background jobs use them: downloads, durations, password field. */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest extends TestSupport {

	/** Caller-location download: a download that fails reports -1 and leaves no file behind. */
	@Test
	public void failedDownloadReportsFailureAndLeavesNoFile() {
		assertEquals(-1, new FileDownloader().downloadFile(TestServer.start() + "/software/none.zip", StoragePaths.dbDir, "none.zip"));
		// External storage plus dbDir plus the name is where downloadFile saves, so this is the
		// path a partial file would be left at.
		assertFalse(new File(Environment.getExternalStorageDirectory() + StoragePaths.dbDir + "/none.zip").exists());
	}

	/** A file already saved is found where it was saved, so it is not downloaded again (1). */
	@Test
	public void savedFileIsNotDownloadedAgain() {
		String url = TestServer.start() + "/software/lehu_callerloc.zip";
		assertEquals(0, new FileDownloader().downloadFile(url, StoragePaths.dbDir, "again.zip"));
		assertEquals(1, new FileDownloader().downloadFile(url, StoragePaths.dbDir, "again.zip"));
		// Deleting the file lets a later run get 0 again on the first download.
		new File(Environment.getExternalStorageDirectory() + StoragePaths.dbDir + "/again.zip").delete();
	}

	/** Call log detail: a call of 25 h 1 min 1 s shows its 25 hours. */
	@Test
	public void callLongerThanADayShowsAllItsHours() {
		// 90061 = 25·3600 + 60 + 1, that is 25 h 1 min 1 s, so the duration text must not wrap the
		// hours at 24.
		call("13900000801", null, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), 90061);
		Intent i = new Intent(app(), CallLogDetailActivity.class).putExtra("key", "13900000801");
		CallLogDetailActivity d = Robolectric.buildActivity(CallLogDetailActivity.class, i).setup().get();
		// Running the main looper's pending work lets the detail list be filled before its first
		// row is read.
		shadowOf(Looper.getMainLooper()).idle();
		Map<?, ?> row = (Map<?, ?>) ((ListView) d.findViewById(R.id.ListView01)).getAdapter().getItem(0);
		assertEquals("时长  25 时  1 分  1 秒", row.get("du"));
	}

	/** Forgotten password: showing the new password keeps the field a text field. */
	@Test
	public void shownPasswordStaysATextField() {
		ForgetpwActivity a = Robolectric.buildActivity(ForgetpwActivity.class).setup().get();
		a.findViewById(R.id.wjmm_showpw_btn).performClick();
		// The visible-password variation on the text class shows the characters, while the class
		// part keeps the field a text field.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) a.findViewById(R.id.wjmm_edit_newpw)).getInputType());
	}
}
