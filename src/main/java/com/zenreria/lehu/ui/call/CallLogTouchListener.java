package com.zenreria.lehu.ui.call;

import android.view.MotionEvent;
import android.view.View;

final class CallLogTouchListener implements View.OnTouchListener {
	private CallLogActivity activity;
	
	CallLogTouchListener(CallLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// A drag hides and disables the no-number hint and dial keyboard; topContainer shows only
		// when no search results are shown.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			CallLogActivity.updateNoNumberVisibility(activity, View.GONE);
			activity.setKeyBoardVisible(false);
			activity.frameManager.getBottomBar().setCallOn(false);
			activity.frameManager.getBottomBar().showCallPanel(false);
			if (activity.showingSearchResults) {
				activity.topContainer.setVisibility(View.GONE);
			} else {
				activity.topContainer.setVisibility(View.VISIBLE);
            }
			break;
		}
		// Returning false leaves the touch to the view, so the list still scrolls.
		return false;
	}
}
