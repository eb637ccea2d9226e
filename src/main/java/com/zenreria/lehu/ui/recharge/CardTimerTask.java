/*
 * Timer tick for the card screen that sends an empty Message, whose what of 0 matches no named
 * case in CardHandler, to the activity's handler when it exists.
 */
package com.zenreria.lehu.ui.recharge;

import android.os.Message;

import java.util.TimerTask;

final class CardTimerTask extends TimerTask {
	
	private CardActivity activity;
	
	CardTimerTask(CardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		if (activity.handler != null) {
			activity.handler.sendMessage(message);
		}
	}
	
}
