/*
 * A progress dialog for InviteSmsSender that asks for confirmation before cancelling while a
 * request is still running. The inherited callback field holds the pending request. The
 * confirmation dialog's listeners use cancelRequest to close this dialog for real and abort that
 * request.
 */
package com.zenreria.lehu.net.background;

import android.app.AlertDialog;
import android.content.Context;

import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;

final class CancelConfirmDialog extends CancellableProgressDialog {
    private InviteSmsSender owner;
    CancelConfirmDialog(InviteSmsSender owner, Context context) {
        super(context);
        this.owner = owner;
    }

    // Closes the dialog and aborts the pending request, if any.
    static void cancelRequest(CancelConfirmDialog dialog) {
        // superCancel skips the overridden cancel, so no second confirmation appears. Clearing
        // callback afterwards makes any later cancel close the dialog directly.
        dialog.superCancel();
        if (dialog.callback != null) {
            dialog.callback.abort();
            dialog.callback = null;
        }
    }

    @Override
    public final void cancel() {
        if (this.callback == null) {
            super.cancel();
        } else if (!this.callback.isCompleted()) {
            // The owner's activity is used as the context for the confirmation dialog. The message
            // warns that cancelling the sync forfeits the granted time.
            AlertDialog.Builder builder = CommonUtils.buildHtmlDialog(this.owner.activity, "", "您将取消同步请求，系统无法向您赠送时长，确定要取消吗？");
            builder.setPositiveButton("确定", new CancelConfirmPositiveListener(this)).setNegativeButton("取消", new CancelConfirmNegativeListener(this));
            builder.setOnCancelListener(new CancelConfirmCancelListener(this));
            builder.create().show();
        }
    }

    /**
     * Needed because the static cancelRequest cannot call super.cancel on the instance it
     * receives.
     */
    private void superCancel() {
        super.cancel();
    }
}
