/*
 * Handles the confirm button of the update dialog. It replaces the dialog with a horizontal
 * progress dialog owned by UpdateVersionReceiver and starts an ApkDownloadThread, storing both on
 * the receiver.
 */
package com.zenreria.lehu.net.background;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

final class UpdateDownloadListener implements DialogInterface.OnClickListener{
	
	private UpdateVersionReceiver receiver;
	private Context context;
	private String url;
	
	UpdateDownloadListener(UpdateVersionReceiver receiver,final Context context, String url){
		this.receiver = receiver;
		this.context = context;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.receiver.progressDialog = new ProgressDialog(this.context);
		receiver.progressDialog.setTitle("正在下载");
		receiver.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		String status = android.os.Environment.getExternalStorageState();
		String savePath;
		// Saves to external storage when it is mounted, otherwise to the app's cache directory.
		if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
			savePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			savePath = this.context.getCacheDir().getAbsolutePath();
		}
		this.receiver.progressDialog.show();
		// Passes the receiver's updateMode and activity on to the download thread.
		this.receiver.downloadTask = new ApkDownloadThread(this.context, this.url, savePath, receiver.progressDialog,receiver.updateMode,receiver.activity);
		this.receiver.downloadTask.start();
	}

}
