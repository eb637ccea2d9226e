/*
 * Reacts to the cancelling of a RegisterMessageHandler dialog; the message code the listener was
 * built with decides the action.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * RegisterActivity ui操作与事件:对话框取消监听器
 */
final class RegisterDialogCancelListener implements DialogInterface.OnCancelListener {
  private RegisterMessageHandler registerMessageHandler;
  private int messageWhat;

  RegisterDialogCancelListener(RegisterMessageHandler registerMessageHandler, int messageWhat) {
    this.registerMessageHandler = registerMessageHandler;
    this.messageWhat = messageWhat;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Only code 8, the failure result, closes RegisterActivity; any other code leaves the screen
    // open.
    if (messageWhat == 8) {
      registerMessageHandler.registerActivity.finish();
    }
  }
}
