/*
 * Reads package metadata from an archive file at a given path, off the main thread, and passes any
 * package name it finds to the shared helper. It then posts a what-2 message carrying the path to
 * the helper's handler, where the install prompt is shown.
 */
package com.zenreria.lehu.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

final class ApkInfoRunnable implements Runnable {

    private AlipayChecker helper;

    private String path;

    ApkInfoRunnable(AlipayChecker helper, String path) {
        this.helper = helper;
        this.path = path;
    }

    @Override
    public final void run() {
        Context context = helper.context;
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(path,
                        PackageManager.GET_META_DATA);
        String packageName = helper.getPackageNameFromInfo(packageInfo);
        if (packageName != null) {
            helper.recordPackage(packageName, path);
        }

        // The message is sent even when no package name was found, so the handler always receives
        // the path.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = path;
        helper.handler.sendMessage(msg);
    }

}
