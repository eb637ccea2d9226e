/*
 * Reacts to a change in the observed content by emptying the static CallLogActivity.allCallLogs
 * and calling the activity's queryCallLogs, with delivery on the Handler passed to the
 * constructor.
 */
package com.zenreria.lehu.ui.call;

import android.database.ContentObserver;
import android.os.Handler;

final class CallLogObserver extends ContentObserver {
  private CallLogActivity activity;

  public CallLogObserver(CallLogActivity activity, Handler handler) {
    super(handler);
    this.activity = activity;
  }

  public final void onChange(boolean selfChange) {
    super.onChange(selfChange);

    if (CallLogActivity.allCallLogs != null) CallLogActivity.allCallLogs.clear();

    activity.queryCallLogs();
  }
}
