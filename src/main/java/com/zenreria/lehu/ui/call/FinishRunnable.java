/*
 * Calls finish on CallWaitingActivity when run, and holds no other state.
 */
package com.zenreria.lehu.ui.call;

final class FinishRunnable implements Runnable {
  private CallWaitingActivity activity;

  FinishRunnable(CallWaitingActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    activity.finish();
  }
}
