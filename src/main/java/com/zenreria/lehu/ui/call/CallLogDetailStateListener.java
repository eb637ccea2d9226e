/*
 * Watches phone call state for CallLogDetailActivity. Going off hook sets its loaded flag, and the
 * next return to idle clears the flag and reopens the detail screen. Idle without a prior off-hook
 * does nothing, and ringing is ignored.
 */
package com.zenreria.lehu.ui.call;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenreria.lehu.util.CommonUtils;

final class CallLogDetailStateListener extends PhoneStateListener {
	private CallLogDetailActivity detailActivity;

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				if (detailActivity.loaded) {
					detailActivity.loaded = false;
					CommonUtils.openActivity(detailActivity, CallLogDetailActivity.class, null, false);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				detailActivity.loaded = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
		}
	}
}
