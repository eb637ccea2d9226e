/*
 * Runs on the handler's thread and reacts to the what-2 message that ApkInfoRunnable posts after
 * inspecting an archive. It hides the loading indicator, then shows a confirm dialog whose buttons
 * hand the archive path to InstallConfirmListener or CancelInstallListener. Other message codes go
 * straight to the base class.
 */
package com.zenreria.lehu.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.R;

final class InstallHandler extends Handler {

    private AlipayChecker helper;

    InstallHandler(AlipayChecker helper) {
        this.helper = helper;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Exceptions from building or showing the dialog are printed and swallowed, so they never
        // propagate out of handleMessage into the looper.
        try {

            switch (msg.what) {
                case 2:
                    helper.dismissLoading();
                    // msg.obj is the path that ApkInfoRunnable set. A sender that puts a
                    // non-String there makes the cast throw, and the catch below absorbs it.
                    String path = (String) msg.obj;
                    Context context = helper.context;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.dialogicon);
                    builder.setTitle(context
                            .getResources().getString(
                                    R.string.confirm_install_hint));
                    builder.setMessage(context
                            .getResources().getString(
                                    R.string.confirm_install));
                    builder.setPositiveButton(
                            R.string.Ensure,
                            new InstallConfirmListener(helper, path, context));
                    builder.setNegativeButton(
                            context.getResources().getString(
                                    R.string.Cancel),
                            new CancelInstallListener(helper));
                    builder.show();
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
