/*
 * Stores the invite SMS text from messages with what 0 into InviteActivity's static inviteMessage,
 * then defers every message to Handler.handleMessage.
 */
package com.zenreria.lehu.ui.call;

import android.os.Handler;
import android.os.Message;

/**
 * 接收邀请短信内容
 */
final class SmsMessageHandler extends Handler {

	private InviteActivity activity;

	SmsMessageHandler(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.inviteMessage = msg.obj.toString();// only for what = 0
		}
		super.handleMessage(msg);
	}
}
