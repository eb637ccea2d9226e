/*
 * Recharge screen, a LinearLayout subclass that swaps three panels (card, Alipay and the
 * super-free package list) into one container and marks the active tab with an indicator.
 * onFinishInflate wires the tab clicks, top bar and message prompt, then shows the card panel.
 * refresh stores the user's phone number, submits it once to RechargeSuiteLoader, initialises the
 * card form, and starts a background lookup whose item reaches the message prompt through
 * messageHandler. reset clears the static records and phone and releases panel state.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenreria.lehu.R;
import com.zenreria.lehu.net.background.RechargeSuiteLoader;
import com.zenreria.lehu.ui.BaseLinearLayout;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.MsgPromptActivity;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.ui.favor.FavorActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseLinearLayout implements View.OnClickListener {

	/**
	 * The index into this array matches the index used by showIndicator and showView: 0 is card
	 * and 1 is Alipay. showView's case 2 has no indicator here.
	 */
	private int[] indicatorIds = { R.id.iv_recharge_card, R.id.iv_recharge_alipay };

	private LinearLayout container;
	private LayoutInflater inflater;
	private TopActivity topBar;

	private boolean initialized;

	private AlipayActivity alipayView;

	/**
	 * Package-visible so RechargeRefreshCallback can re-run the card form's initForm when the
	 * package request completes.
	 */
	CardActivity cardView;

	private OverFlowActivity overflowView;

	Context context;
	private RechargeSuiteLoader packageLoader;
	public boolean requested = false;

	@SuppressWarnings("rawtypes")
	public static List rechargeRecords = new ArrayList();
	public static String accountPhone = "";

	MsgPromptActivity msgPrompt;

	/**
	 * A Handler made with no looper argument binds to the thread that builds the view, so
	 * RechargeMsgHandler's handleMessage runs on that thread.
	 */
	Handler messageHandler = new RechargeMsgHandler(this);

	public RechargeActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Shows the indicator at activeIndex and hides the rest; an index outside 0..1, such as 2,
	 * hides both.
	 */
	private void showIndicator(int activeIndex) {
		for (int i = 0; i < indicatorIds.length; i++) {
			if (activeIndex == i) {
				findViewById(indicatorIds[i]).setVisibility(View.VISIBLE);
			} else {
				findViewById(indicatorIds[i]).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each panel is inflated once and kept, so switching back reuses the same view with its state,
	 * while the container holds only the active panel.
	 */
	private void showView(int activeIndex) {
		switch (activeIndex) {
		case 0:
			if (cardView == null) {
				cardView = (CardActivity) inflater.inflate(
						R.layout.recharge_card, null);
			}
			container.removeAllViews();
			container.addView(cardView);

			// Showing the card panel resets the Alipay panel's account view, and showing the
			// Alipay panel puts the card panel into account mode.
			if (alipayView != null) {
				alipayView.resetAccountView();
			}
			break;

		case 1:
			if (alipayView == null) {
				alipayView = (AlipayActivity) inflater.inflate(
						R.layout.recharge_aliplay, null);
				// The super-free prompt leads to the list of those packages (panel 2).
				alipayView.suitPromptText.setOnClickListener(this);
			}
			container.removeAllViews();
			container.addView(alipayView);

			if (cardView != null) {
				cardView.showAccountMode();
			}
			break;

		case 2:
			if (overflowView == null) {
				overflowView = (OverFlowActivity) inflater.inflate(
						R.layout.recharge_overflow, null);
			}
			container.removeAllViews();
			container.addView(overflowView);
			// The package list is loaded again every time panel 2 is shown.
			overflowView.loadItems();
			break;
		}
	}

	public final void reset() {
		if(rechargeRecords != null){
			rechargeRecords.clear();
		}
		
		if(this.cardView != null){
			this.cardView.release();
		}
		
		if (this.overflowView != null) {
			this.overflowView.clearItems();
		}

		if (this.topBar != null) {
			this.topBar.resetInflated();
		}
		// accountPhone becomes null rather than the empty string it starts as, until refresh sets
		// it again.
		accountPhone = null;
	}

	/**
	 * Needs cardView, which onFinishInflate creates through showView(0); calling this before
	 * inflation throws a NullPointerException.
	 */
	public final void refresh() {
		accountPhone = UserPhoneResolver.getPhoneNumber(context);
		
		// requested allows one submit per instance, and reset does not clear it, so later
		// refreshes only re-initialise the form and start the lookup.
		if (!requested) {
			if (this.packageLoader == null) {
				this.packageLoader = new RechargeSuiteLoader(context,
						new RechargeRefreshCallback(this));
			}
			this.packageLoader.submitPhone(accountPhone);
			this.requested = true;
		}
		
		this.cardView.initForm();

		// Every call starts a new thread; RechargeFetchRunnable posts any item it finds to
		// messageHandler.
		new Thread(new RechargeFetchRunnable(this)).start();
	}

	public void onClick(View v) {
		// The keyboard is hidden for every click before the view id is checked.
		CommonUtils.hideKeyboard(context, v);

		switch (v.getId()) {
		case R.id.mpa_msg:
			// The tag is the item id that RechargeMsgHandler stored; it is passed to FavorActivity
			// under "key".
			if (v.getTag() != null) {
				Bundle bundle = new Bundle();
				bundle.putString("key", v.getTag().toString());
				CommonUtils.startActivity(context, FavorActivity.class,
						bundle);
			}
			break;

		case R.id.ll_card_recharge:
			showIndicator(0);
			showView(0);
			break;

		case R.id.ll_alipay_recharge:
			showIndicator(1);
			showView(1);
			// setupRecharge runs only on the first visit to the Alipay panel, because alipayLoaded
			// is set to true here and nothing sets it back.
			if (!alipayLoaded) {
				alipayView.setupRecharge();
				alipayLoaded = true;
			}

			break;

		case R.id.tv_suit_promt:
			// No indicator belongs to panel 2, so both are hidden.
			showIndicator(2);
			showView(2);
			break;
		}
	}

	private boolean alipayLoaded = false;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (!initialized) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			findViewById(R.id.ll_alipay_recharge).setOnClickListener(this);
			findViewById(R.id.ll_card_recharge).setOnClickListener(this);

			container = (LinearLayout) findViewById(R.id.ll_recharge_container);

			topBar = (TopActivity) findViewById(R.id.ll_top_container);
			topBar.getLeftButton().setVisibility(View.GONE);
			topBar.getTitleView().setText(FrameManager.frameTitles[3]);
			topBar.getRightButton().setVisibility(View.GONE);

			showIndicator(0);
			showView(0);

			// The prompt starts hidden and becomes visible once RechargeMsgHandler receives an
			// item.
			initMsgPrompt();
		}
	}

	private void initMsgPrompt() {
		msgPrompt = (MsgPromptActivity) findViewById(R.id.mpa_msg);
		msgPrompt.setOnClickListener(this);
		msgPrompt.setVisibility(View.GONE);
	}
}
