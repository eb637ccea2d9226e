package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.bean.OutgoInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Answer number: BandInfo shows it, BandPhone changes it (password checked), CancelBand restores it. */
@RunWith(RobolectricTestRunner.class)
public class XgjthmActivityTest {
	private XgjthmActivity activity;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void setUp() {
		OutgoInfo.isHave = 0;
	}

	private void open(final String phone) throws Exception {
		activity = Robolectric.buildActivity(XgjthmActivity.class).setup().get();
		MoreTests.waitFor(new MoreTests.Check() {
			public boolean done() {
				return phone.equals(activity.listenNumberView.getText().toString());
			}
		});
	}

	private void submit(String number, String password) {
		((EditText) activity.findViewById(R.id.xgjthm_edit_newnum)).setText(number);
		((EditText) activity.findViewById(R.id.xgjthm_edit_pw)).setText(password);
		activity.findViewById(R.id.btn_top_right).performClick();
	}

	@Test
	public void changesAndRestoresTheAnswerNumber() throws Exception {
		String pw = MoreTests.register("13999002001");
		open("13999002001");
		submit("13977342001", pw);
		MoreTests.waitFor(new MoreTests.Check() {
			public boolean done() {
				return "13977342001".equals(activity.listenNumberView.getText().toString());
			}
		});
		assertTrue(MoreTests.api("BandInfo&Phone=13999002001").contains("13977342001"));

		activity.findViewById(R.id.xgjthm_cancel_btn).performClick();
		MoreTests.waitFor(new MoreTests.Check() {
			public boolean done() {
				return "13999002001".equals(activity.listenNumberView.getText().toString());
			}
		});
		assertTrue(MoreTests.api("BandInfo&Phone=13999002001").contains("\"c\":\"\""));
	}

	@Test
	public void wrongPasswordKeepsTheNumber() throws Exception {
		MoreTests.register("13999002002");
		open("13999002002");
		submit("13977342002", "wrong99");
		MoreTests.waitForDialog();
		assertEquals("13999002002", activity.listenNumberView.getText().toString());
		assertTrue(MoreTests.api("BandInfo&Phone=13999002002").contains("\"c\":\"\""));
	}
}
