/*
 * Shows a RegisterActivity result dialog for codes 7, 8 and 16, with msg.obj as its text, and
 * ignores every other code. The dialog's cancel and button listeners both receive the code, and
 * the button gets the immediate-login label only for 7.
 */
package com.zenreria.lehu.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.R;

/**
 * RegisterActivity ui操作与事件:消息句柄
 */
final class RegisterMessageHandler extends Handler {
  final RegisterActivity registerActivity;
  private int timeoutMs = 300;

  RegisterMessageHandler(RegisterActivity registerActivity) {
    this.registerActivity = registerActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    int reRetryWhat = 16;
    int reSuccessWhat = 7;
    int reFailureWhat = 8;
    if (msg.what == reSuccessWhat || msg.what == reFailureWhat
        || msg.what == reRetryWhat) {
      AlertDialog.Builder builder = new AlertDialog.Builder(registerActivity);
      builder.setTitle("温馨提示");
      // msg.obj must be non-null for these three codes.
      builder.setMessage(msg.obj.toString());
      builder.setIcon(R.drawable.dialogicon);
      builder.setOnCancelListener(new RegisterDialogCancelListener(this, msg.what));
      builder.setPositiveButton(msg.what == reSuccessWhat ? "马上登录" : "确定", new RegisterDialogClickListener(this, msg.what));
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
    }
  }
}
