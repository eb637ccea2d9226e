/*
 * Stores two push messages with PushAdvertDao, opens MessageActivity and waits until its list has
 * an adapter. It then expects two rows, with an item at position 1.
 */
package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.PushAdvertDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的消息: MessageActivity lists the stored push messages (t_pushadver). */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends TestSupport {

	@Test
	public void storedMessagesAreListed() throws Exception {
		PushAdvertDao dao = new PushAdvertDao(app());
		dao.insertAdvert("0000000001", "欢迎", "<b>欢迎使用乐呼</b>", "2099-12-31", "2012-01-01", Integer.valueOf(0), 0);
		dao.insertAdvert("0000000002", "充值有礼", "充值300元送礼品", "2099-12-31", "2012-02-01", Integer.valueOf(1), 1);
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_message);
		// The adapter is awaited with waitFor rather than read right after setup().
		waitFor(new Check() {
			public boolean done() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		assertNotNull(list.getAdapter().getItem(1));
	}
}
