/*
 * Tests the earn-minutes tab of the main screen. The first test waits until the promotions are
 * stored in FavorTable, lets the ad banner turn, taps it, and checks that FavorActivity shows the
 * stored title for the id it was given. The second drags the pull-to-refresh header down while the
 * API base points at an unreachable address, and checks that the header hides again once the
 * reload fails. The third opens the share screen, waits for the share text, sends it through the
 * chooser, and expects a reward alert and five more minutes on the server.
 */
package com.zenreria.lehu.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.FavorTable;
import com.zenreria.lehu.ui.MainActivity;
import com.zenreria.lehu.ui.favor.FavorActivity;
import com.zenreria.lehu.ui.weibo.ShareActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The earn-minutes tab: promotions (Activity) in the ad banner, and the share reward (ShareContent, ShareSucc). */
@RunWith(RobolectricTestRunner.class)
public class EarnMinutesTest extends TestSupport {
	@Test
	public void promotionsAreLoadedAndOneIsShown() throws Exception {
		login("13670000301");
		final MainActivity main = main();
		main.findViewById(R.id.ll_main_favor).performClick();
		waitFor(new Check() {
			public boolean done() {
				// The wait needs exactly two stored promotions, matching the two titles accepted
				// below.
				return new FavorTable(main).findAllFavors().size() == 2;
			}
		});
		// the banner picks the stored promotions up on its next turn
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		main.findViewById(R.id.is_ad).performClick();

		FavorActivity favor = started(FavorActivity.class);
		String title = ((TextView) favor.findViewById(R.id.yhxx_bt)).getText().toString();
		String id = favor.getIntent().getStringExtra("key");
		// The id arrives in the "key" extra, and the title on screen must be the one FavorTable
		// holds for that id.
		assertEquals(new FavorTable(main).findFavorById(id).getTitle(), title);
		assertTrue(title.equals("新用户注册送话费") || title.equals("充值有礼"));
	}

	@Test
	public void pullDownClosesWhenTheReloadFails() throws Exception {
		login("13670000303");
		MainActivity main = main();
		main.findViewById(R.id.ll_main_favor).performClick();
		ViewGroup pull = (ViewGroup) main.findViewById(R.id.refresh_root);
		final View header = pull.getChildAt(0);
		// Pending main-looper work from switching tabs runs before the touch events are sent.
		shadowOf(Looper.getMainLooper()).idle();
		// The original base is saved so the finally block restores it for later tests.
		String apiUrl = ApiConstants.apiUrl;
		ApiConstants.apiUrl = "http://127.0.0.1:1/m2/"; // the server unreachable
		try {
			long t = SystemClock.uptimeMillis();
			// The drag goes from y 10 to 100 and then to 5000, far past any pull distance, and
			// every event reuses time t.
			int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
			int[] ys = { 10, 100, 5000, 5000 };
			for (int i = 0; i < actions.length; i++) {
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
			}
			// Right after release the header sits at top margin 0, the refreshing position; only
			// when the failed reload ends does the margin turn negative and hide it.
			assertEquals(0, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
			waitFor(new Check() {
				public boolean done() {
					return ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin < 0;
				}
			});
		} finally {
			ApiConstants.apiUrl = apiUrl;
		}
	}

	@Test
	public void shareRewardCreditsMinutes() throws Exception {
		final String phone = login("13670000302");
		MainActivity main = main();
		main.findViewById(R.id.ll_main_favor).performClick();
		main.findViewById(R.id.ll_take_money_sina).performClick();
		final ShareActivity share = started(ShareActivity.class);
		final EditText text = (EditText) share.findViewById(R.id.et_share_content);
		waitFor(new Check() {
			public boolean done() {
				return text.getText().toString().contains(phone);
			}
		});
		// Minutes are read before sharing, so the reward is checked as a difference of exactly 5.
		int minutes = Integer.parseInt(account(phone, "Minute"));

		share.findViewById(R.id.btn_share).performClick();
		// The share button starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent carrying
		// the edited text.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
		waitFor(new Check() {
			public boolean done() {
				return lastAlert().contains("赠送");
			}
		});
		assertEquals(minutes + 5, Integer.parseInt(account(phone, "Minute")));
	}
}
