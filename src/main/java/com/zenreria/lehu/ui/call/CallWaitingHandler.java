/*
 * Turns RequestThread's result into CallWaitingActivity state on the looper of the thread that
 * created the handler. Code 1000 is a failure with text, 1001 carries the server's ret in arg1,
 * and 1002 is a plain failure. Each message first stamps pendingTime. Apart from arg1 0, which
 * starts listening and leaves the countdown running, every path stops the countdown before any
 * dialog.
 */
package com.zenreria.lehu.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.util.StringUtils;

final class CallWaitingHandler extends Handler {
	private CallWaitingActivity activity;
	
	CallWaitingHandler(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.pendingTime = System.currentTimeMillis();
		if (msg.what == 1000) {
			CallWaitingActivity.stopCountdown(activity);
			// Error text is chosen in this order: msg.obj, then a non-blank "moreMsg" from the
			// data bundle, then the generic retry text.
			if (msg.obj != null) {
				CallWaitingActivity.showRetryDialog(activity, msg.obj.toString());
			} else {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String moreMsg = bundle.getString("moreMsg");
					if (!StringUtils.isBlank(moreMsg)) {
						CallWaitingActivity.showRetryDialog(activity, moreMsg);
					} else {
						CallWaitingActivity.showRetryDialog(activity, "请求失败，请重试!");
					}
				} else {
					CallWaitingActivity.showRetryDialog(activity, "请求失败，请重试!");
				}
			}
		} else if (msg.what == 1001) {
			if (msg.arg1 == 0) {
				CallWaitingActivity.startListening(activity);
			} else {
				CallWaitingActivity.stopCountdown(activity);
				// Codes 7 and 8 get the plain-call dialog and 9 the recharge dialog; any other
				// nonzero arg1 only stops the countdown.
				if (msg.arg1 == 7) {
					CallWaitingActivity.showNormalCallDialog(activity,
							"您是未注册的用户，请注册后再使用！如有问题，请致电畅联客服咨询。");
				} else if (msg.arg1 == 8) {
					CallWaitingActivity.showNormalCallDialog(activity, "您的账户已停止使用，请重新激活后使用！如有问题，请致电畅联客服咨询。");
				} else if (msg.arg1 == 9) {
					CallWaitingActivity.showRechargeDialog(activity,
							"抱歉，您的账户余额为0.0元，请充值后使用！如有问题，请致电畅联客服咨询。");
				}
			}
		} else if (msg.what == 1002) {
			CallWaitingActivity.stopCountdown(activity);
			CallWaitingActivity.showRetryDialog(activity, "请求失败，请重试!");
		}
	}
}
