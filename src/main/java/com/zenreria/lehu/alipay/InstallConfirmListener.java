/*
 * Positive-button handler for the install confirmation. It passes mode 644 for the archive to
 * CommonUtils.chmodFile, then asks the system to view the file as a package archive.
 */
package com.zenreria.lehu.alipay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenreria.lehu.util.CommonUtils;

final class InstallConfirmListener implements DialogInterface.OnClickListener {

    private AlipayChecker helper;

    private String path;

    private Context context;

    InstallConfirmListener(AlipayChecker helper, String path,
            Context context) {
        this.helper = helper;
        this.path = path;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonUtils.chmodFile("644", path);

        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is required because the stored context may not be an Activity, and
        // startActivity from a non-Activity context fails without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type routes the VIEW intent to the platform's package
        // installer.
        intent.setDataAndType(
                Uri.parse("file://" + path),
                "application/vnd.android.package-archive");

        context.startActivity(intent);

    }

}
