/*
 * Sets the activity's progress indicator on this handler's thread: what 1 shows it, what 0 hides
 * it, and any other value is ignored.
 */
package com.zenreria.lehu.ui.call;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {
   private SetOnlyActivity activity;

   ProgressHandler(SetOnlyActivity activityArg) {
      activity = activityArg;
   }

   @Override
   public final void handleMessage(Message msg) {
      if (msg.what == 0) {
         activity.setProgressVisible(View.GONE);
      } else if (msg.what == 1) {
         activity.setProgressVisible(View.VISIBLE);
      }
   }
}
