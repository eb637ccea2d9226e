/*
 * Runs a five-tab bottom bar and the call panel shown above it. onFinishInflate binds the tabs and
 * call buttons once. After that, onClick asks the shared FrameManager to show the frame whose
 * index matches the tab, then calls setCurrentTab to highlight that tab. The call tab toggles the
 * call log keyboard and keeps its state in callOn and in the call button background. A ConfigDao
 * flag hides the tips badge on the last tab once that tab has been opened.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomActivity extends BaseLinearLayout implements View.OnClickListener {
	/**
	 * Order matters: a tab's position in this array is the index passed to showFrame and
	 * setCurrentTab.
	 */
	private int[] tabIds = { R.id.ll_main_home, R.id.ll_main_call,
			R.id.ll_main_favor, R.id.ll_main_recharge, R.id.ll_main_more };
	private Context context;
	private FrameManager frameManager;
	private List<LinearLayout> tabs;

	private Button callButton;
	private LinearLayout callNewLayout;
	private LinearLayout callDownLayout;
	private LinearLayout callBtnLayout;
	private LinearLayout callRechargeLayout;
	private ImageView moreTipsView;

	private int tabCount;

	/**
	 * True while the call log keyboard is shown; main_bottom_bg_call2 is the button background for
	 * that state.
	 */
	private boolean callOn = true;
	/**
	 * Guards onFinishInflate against binding twice; unbindViews clears it so the next inflate
	 * binds again.
	 */
	private boolean viewsBound;

	public BottomActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Needs onFinishInflate to have run first, as callNewLayout is null before that.
	 */
	public final LinearLayout showCallPanel(boolean visible) {
		if (visible) {
			callNewLayout.setVisibility(View.VISIBLE);
		} else {
			callNewLayout.setVisibility(View.GONE);
		}
		return this.callNewLayout;
	}

	public final void unbindViews() {
		viewsBound = false;
	}

	/**
	 * The badge check uses the raw position before clamping. Any position outside 0..tabCount-1
	 * falls back to 0, so with five tabs setCurrentTab(7) highlights the home tab.
	 */
	public final void setCurrentTab(int position) {
		if (position == 4) {
			new ConfigDao(context).insertValue("is_show_more_don_tips", "1");
			moreTipsView.setVisibility(View.GONE);
		}

		if (position >= tabCount || position < 0)
			position = 0;
		for (int i = 0; i < tabCount; ++i) {
			LinearLayout layout = tabs.get(i);
			if (position == i) {
				layout.setSelected(true);
				layout.setBackgroundResource(R.drawable.bottom_btn_bg);
			} else {
				layout.setSelected(false);
				layout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	public final void setCallOn(boolean b) {
		callOn = b;
		if (callOn) {
			callButton.setBackgroundResource(R.drawable.main_bottom_bg_call2);
		} else {
			callButton.setBackgroundResource(R.drawable.main_bottom_bg_call);
		}
	}

	@Override
	public void onClick(View view) {

		if (frameManager == null) {
			// Looked up on the first click and kept for later ones.
			frameManager = FrameManager.getInstance(null);
		}
		switch (view.getId()) {
		case R.id.ll_call_down:
			callNewLayout.setVisibility(View.GONE);

			frameManager.getCallLogView().setKeyBoardVisible(false);
			callOn = false;
			callButton.setBackgroundResource(R.drawable.main_bottom_bg_call);
			break;

		case R.id.ll_call_btn:
			frameManager.getCallLogView().getKeyBoard().dialCallNumber();
			break;
		case R.id.ll_call_recharge:
			callNewLayout.setVisibility(View.GONE);

			frameManager.showFrame(3, null);
			setCurrentTab(3);
			break;
		case R.id.ll_main_home:
			frameManager.showFrame(0, null);
			setCurrentTab(0);
			break;
		case R.id.ll_main_call:

			// When the call log is already showing, a tap only toggles the keyboard; otherwise the
			// frame is shown with the keyboard open.
			if (frameManager.callLogShown) {
				if (callOn) {
					frameManager.getCallLogView().setKeyBoardVisible(false);
					callOn = false;
					callButton
							.setBackgroundResource(R.drawable.main_bottom_bg_call);
				} else {
					frameManager.getCallLogView().setKeyBoardVisible(true);
					callOn = true;
					callButton
							.setBackgroundResource(R.drawable.main_bottom_bg_call2);
				}
			} else {
				frameManager.callLogShown = true;
				frameManager.getCallLogView().setKeyBoardVisible(true);
				callOn = true;
				callButton
						.setBackgroundResource(R.drawable.main_bottom_bg_call2);
				frameManager.showFrame(1, null);
			}
			// The panel reappears whenever the dial field holds text, even if the keyboard was
			// just hidden.
			if (frameManager.getCallLogView().getKeyBoard().getEditText().getText().length() > 0) {
				callNewLayout.setVisibility(View.VISIBLE);
			}
			setCurrentTab(1);
			break;
		case R.id.ll_main_favor:
			frameManager.showFrame(2, null);
			setCurrentTab(2);
			break;
		case R.id.ll_main_recharge:
			frameManager.showFrame(3, null);
			setCurrentTab(3);
			break;
		case R.id.ll_main_more:
			frameManager.showFrame(4, null);
			setCurrentTab(4);
			break;
		default:

		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!viewsBound) {
			tabs = new ArrayList();

			callButton = (Button) findViewById(R.id.btn_main_call);

			callNewLayout = (LinearLayout) findViewById(R.id.ll_call_new);
			callDownLayout = (LinearLayout) findViewById(R.id.ll_call_down);
			callBtnLayout = (LinearLayout) findViewById(R.id.ll_call_btn);
			callRechargeLayout = (LinearLayout) findViewById(R.id.ll_call_recharge);

			callDownLayout.setOnClickListener(this);
			callBtnLayout.setOnClickListener(this);
			callRechargeLayout.setOnClickListener(this);

			for (int i = 0; i < tabIds.length; i++) {
				int tabId = tabIds[i];
				LinearLayout tab = (LinearLayout) findViewById(tabId);
				tabs.add(tab);
				tab.setOnClickListener(this);
			}
			tabCount = tabs.size();
			viewsBound = true;
			moreTipsView = (ImageView) findViewById(R.id.iv_more_tips);
			// Any non-blank stored value means the last tab was opened before, so the badge stays
			// hidden.
			String v = new ConfigDao(context)
					.getValue("is_show_more_don_tips");
			if (!StringUtils.isBlank(v)) {
				moreTipsView.setVisibility(View.GONE);
			}
		}
	}
}
