/*
 * On a click, closes the dialog, dials activity.phoneNumber through CommonUtils.callNumber, and
 * then finishes CallWaitingActivity, whichever button was pressed.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  private CallWaitingActivity activity;

  ConfirmClickListener(CallWaitingActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    CommonUtils.callNumber(activity, activity.phoneNumber);

    activity.finish();
  }
}
