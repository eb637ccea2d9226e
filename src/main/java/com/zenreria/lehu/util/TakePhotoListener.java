/*
 * Click handler that logs an analytics event, starts the camera capture intent asking it to write
 * the photo to lehu_my_pic.jpg in StoragePaths.sysPicDir, and then dismisses the dialog.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.config.StoragePaths;

import java.io.File;

final class TakePhotoListener implements View.OnClickListener {

	private Activity activity;
	private Dialog dialog;

	TakePhotoListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		StatService.onEvent(activity, "home_take_pic", "点击右上角头像拍摄新照片");
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(StoragePaths.sysPicDir, "lehu_my_pic.jpg");
		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The activity receives the result with request code 1 and can read the photo from the
		// same fixed file path.
		activity.startActivityForResult(intent, 1);
		dialog.dismiss();
	}
}
