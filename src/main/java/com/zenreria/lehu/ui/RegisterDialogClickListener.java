/*
 * Handles the positive button of a RegisterMessageHandler dialog, choosing its action by the
 * message code it was built with.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.zenreria.lehu.util.CommonUtils;

/**
 * RegisterActivity ui操作与事件:对话框点击监听器
 */
final class RegisterDialogClickListener implements DialogInterface.OnClickListener {
  private RegisterMessageHandler registerMessageHandler;
  private int messageWhat;

  RegisterDialogClickListener(RegisterMessageHandler registerMessageHandler, int messageWhat) {
    this.registerMessageHandler = registerMessageHandler;
    this.messageWhat = messageWhat;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Code 8 closes RegisterActivity; codes 7 and 16 open LoginActivity with the entered phone
    // under curr_phone and the code itself under curr_sigle.
    if (messageWhat == 8) {
      registerMessageHandler.registerActivity.finish();
    } else {
      Bundle bundle = new Bundle();

      bundle.putString("curr_phone", registerMessageHandler.registerActivity.phone);
      bundle.putInt("curr_sigle", messageWhat);
      CommonUtils.openActivity(registerMessageHandler.registerActivity, LoginActivity.class, bundle, true);
    }
  }
}
