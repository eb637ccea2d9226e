/*
 * Ignores the click, so the button press has no effect beyond what the dialog does by itself.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
  private CallWaitingActivity activity;

  NoOpClickListener(CallWaitingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
