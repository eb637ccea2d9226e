package com.zenreria.lehu.ui.call;

/**
 * Posted one second after the simulated headset key press to check the call state again.
 */
final class AnswerCheckRunnable implements Runnable {
	private CallWaitingActivity activity;

	AnswerCheckRunnable(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CallWaitingActivity.checkPhoneState(activity);
	}
}
