/*
 * On confirmation, dismisses the dialog, calls MainActivity.clearCallLogs, empties the call log
 * view's list and CallLogActivity.allCallLogs, then invalidates the call log adapter so the list
 * redraws.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.ui.call.CallLogActivity;

/**
 * 清空通话记录的监听器
 */
final class ClearCallLogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	ClearCallLogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivity.clearCallLogs(activity);
		// Each list and the adapter is null-checked, and whichever is absent is skipped.
		if (activity.frameManager.getCallLogView().callLogs != null) {
			activity.frameManager.getCallLogView().callLogs.clear();
		}

		if (CallLogActivity.allCallLogs != null) {
			CallLogActivity.allCallLogs.clear();
		}
		// The adapter is invalidated only after both lists are emptied, so its redraw cannot pick
		// up old rows.
		if (activity.frameManager.getCallLogView().adapter != null) {
			activity.frameManager.getCallLogView().adapter.notifyDataSetInvalidated();
		}
	}
}
