/*
 * Tests picking the home screen's only contact. The home frame's only-contact area starts
 * SetOnlyActivity for a result. The test builds that activity from the same intent, narrows the
 * list by initials and clicks the single row. The chosen contact comes back serialised in
 * "contactItem".
 */
package com.zenreria.lehu.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking the home screen's only contact: sectioned list, initials search, the contact returned (MainActivityTest takes it on). */
@RunWith(RobolectricTestRunner.class)
public class SetOnlyActivityTest extends TestSupport {
	@Test
	public void chosenContactIsReturnedToHome() throws Exception {
		login("13800001001");
		contact(1, "张三", "13900001002");
		// 李四 has two numbers but still takes a single row in the list.
		contact(2, "李四", "13900001003", "13900001004");
		MainActivity main = main();
		// Frame 0 is the home frame that holds the only-contact area.
		FrameManager.getInstance(null).showFrame(0, null);
		main.findViewById(R.id.ll_home_only).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// MainActivity starts this pick with request code 8.
		assertEquals(8, pick.requestCode);

		final SetOnlyActivity a = Robolectric.buildActivity(SetOnlyActivity.class, pick.intent).setup().get();
		waitFor(new Check() {
			public boolean done() {
				return a.adapter != null;
			}
		});
		assertEquals(4, a.adapter.getCount()); // L, 李四, Z, 张三
		a.findViewById(R.id.ev_search).requestFocus();
		((android.widget.EditText) a.findViewById(R.id.ev_search)).setText("ls");
		assertEquals(1, a.adapter.getCount());
		a.contactList.performItemClick(null, 0, 0);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		ContactInfo chosen = (ContactInfo) result.getSerializableExtra("contactItem");
		assertEquals("李四", chosen.name);
		assertEquals("2", chosen.id);
		// No "key" is set here, unlike the speed-dial pick, which carries its slot name.
		assertNull(result.getStringExtra("key"));
	}
}
