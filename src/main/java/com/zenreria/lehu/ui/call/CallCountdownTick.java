/*
 * Per-second ring countdown for CallWaitingActivity. Each chronometer tick rewrites msgView with
 * the seconds left. Once the activity is marked responded, the text changes and the count restarts
 * from 60.
 */
package com.zenreria.lehu.ui.call;

import android.text.Html;
import android.widget.Chronometer;

final class CallCountdownTick implements Chronometer.OnChronometerTickListener {
	private CallWaitingActivity activity;
	private int countdown;
	private boolean redialStarted;

	CallCountdownTick(CallWaitingActivity activity) {
		this.activity = activity;

		// Starts one above maxRingSeconds, so with 20 the display counts 21 down to 1 before the
		// reset.
		countdown = CallWaitingActivity.maxRingSeconds + 1;
		redialStarted = false;
	}

	@Override
	public final void onChronometerTick(Chronometer chronometer) {
		// At zero the countdown stops and resets to maxRingSeconds; the callback-failed dialog
		// appears only if the server had answered.
		if (countdown <= 0) {
			CallWaitingActivity.stopCountdown(activity);
			countdown = CallWaitingActivity.maxRingSeconds;
			if (activity.responded) {
				CallWaitingActivity.showCallbackFailedDialog(activity);
            }
		} else {
			if (activity.responded) {
				// The guard makes the jump to 60 happen once: a response arriving at 5 shows 60,
				// 59 … 1, and the next tick stops the countdown.
				if (!redialStarted) {
					redialStarted = true;
					countdown = 60;
				}
				activity.msgView.setText(Html.fromHtml("畅联正在回拨，请注意接听(" + countdown + ")"));
			} else {
				activity.msgView.setText(Html.fromHtml("畅联正在发起请求(" + countdown + ")"));
            }
			countdown--;
		}
	}
}
