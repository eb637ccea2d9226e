package com.zenreria.lehu.ui.call;

/**
 * Answers the ringing call-back, then checks the call state.
 */
final class AnswerCallRunnable implements Runnable {
  private CallWaitingActivity activity;

  AnswerCallRunnable(CallWaitingActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    CallWaitingActivity.answerRingingCall(activity);
    CallWaitingActivity.checkPhoneState(activity);
  }
}
