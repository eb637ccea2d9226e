package com.zenreria.lehu.ui.call;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches phone state while the call-waiting screen waits for the incoming call.
 */
final class CallStateListener extends PhoneStateListener {
  private CallWaitingActivity activity;

  CallStateListener(CallWaitingActivity activity) {
    this.activity = activity;
  }

  public final void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);

    // Time since listening began. A ring after maxRingMillis no longer schedules
    // answerCallRunnable.
    long time = System.currentTimeMillis() - activity.listenStartTime;

    switch (state) {
      case TelephonyManager.CALL_STATE_IDLE:
        // callbackRang is set only by the first ring, so idle records the log and finishes just
        // once, and only after a ring.
        if (activity.callbackRang) {
          activity.callbackRang = false;
          activity.recordCallLog();
          activity.finish();
        }
        break;
      case TelephonyManager.CALL_STATE_RINGING:
        if (time < CallWaitingActivity.maxRingMillis) {
          activity.callHandler.postDelayed(activity.answerCallRunnable, 1000);
        }
        // callStartTime keeps the first ring time; later rings do not reset it.
        if (activity.callStartTime <= 0) {
          activity.callStartTime = System.currentTimeMillis();
          activity.callbackRang = true;
        }
        break;

      default:
        break;
    }
  }
}
