/*
 * Downloads a file over HTTP on its own thread and saves it as lehu.apk inside savePath. It shows
 * progress as a byte count on the supplied ProgressDialog, then dismisses the dialog and passes
 * savePath and installFlag to CommonUtils.installApk with the stored activity. Between reads the
 * copy loop checks a volatile cancel flag, so the download can stop after at most one more 1 KB
 * chunk. On any Exception the dialog is dismissed, LehuInitService.updateRunCount is reset to 0,
 * and no install is attempted. Every path closes the response stream and shuts down the HTTP
 * client.
 */
package com.zenreria.lehu.net.background;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.zenreria.lehu.util.CommonUtils;

public final class ApkDownloadThread extends Thread {
    private Activity activity;
    /**
     * Volatile because it is read on the download thread between chunks. run clears it when it
     * starts.
     */
    private volatile boolean cancelled;
    private ProgressDialog progressDialog;
    private String url;
    /**
     * Not interpreted here; it is passed unchanged to CommonUtils.installApk.
     */
    private int installFlag;
    private String savePath;
    private Thread worker;

    /**
     * Only stores its arguments; nothing is fetched until the thread is started.
     */
    public ApkDownloadThread(Context context, String url, String savePath, ProgressDialog progressDialog, int installFlag, Activity activity) {
        this.url = url;
        this.savePath = savePath;
        this.progressDialog = progressDialog;
        this.installFlag = installFlag;
        this.activity = activity;
    }

    @Override
	public final void run() {
        FileOutputStream fileOutputStream = null;
        // Cleared at the start so the loop stops only for a cancel raised during this download.
        cancelled = false;
        worker = Thread.currentThread();
        HttpGet httpGet = new HttpGet(this.url);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpEntity entity;
        long contentLength;
        InputStream content = null;
        try {
            entity = client.execute(httpGet).getEntity();
            // The HTTP entity reports -1 when the server sends no length, for example with chunked
            // transfer.
            contentLength = entity.getContentLength();
            // Counted in bytes, as the progress below.
            this.progressDialog.setMax((int) contentLength);
            // When the length is unknown, nothing is read, written or installed; the dialog is
            // only closed.
            if (contentLength == -1) {
                this.progressDialog.dismiss();
            } else {
                content = entity.getContent();
                if (content != null) {
                    // The name is fixed, and FileOutputStream truncates, so each download
                    // overwrites the previous lehu.apk in savePath.
                    fileOutputStream = new FileOutputStream(new File(this.savePath, "lehu.apk"));
                    byte[] buffer = new byte[1024];
                    // A running total of bytes written. After three full 1024-byte reads and one
                    // 500-byte read, the progress is 3572.
                    int i = 0;
                    while (true) {
                        int read = content.read(buffer);
                        // -1 marks the end of the stream. Checking the cancel flag here ends the
                        // copy before the next chunk is written.
                        if (read == -1 || this.cancelled) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        i += read;
                        this.progressDialog.setProgress(i);
                    }
                }
                fileOutputStream.flush();
                this.progressDialog.dismiss();
                // The installer is opened from the activity that registered the update receiver.
                CommonUtils.installApk(this.activity, this.savePath, this.installFlag);
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LehuInitService.updateRunCount = 0;
            this.progressDialog.dismiss();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable e) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw e;
        } finally {
            if (content != null) {
                try {
                    content.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            client.getConnectionManager().shutdown();
        }
    }
}
