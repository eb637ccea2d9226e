package com.zenreria.lehu.ui.call;

/**
 * Refreshes the waiting screen's display, then its countdown.
 */
final class CallWaitingUpdateRunnable implements Runnable {
  private CallWaitingActivity activity;

  CallWaitingUpdateRunnable(CallWaitingActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    CallWaitingActivity.answerRingingCall(activity);
    CallWaitingActivity.checkPhoneState(activity);
  }
}
