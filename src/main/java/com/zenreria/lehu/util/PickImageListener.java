/*
 * Click handler that logs an analytics event, launches the system picker for images on external
 * storage, and then dismisses the dialog.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.baidu.mobstat.StatService;

final class PickImageListener implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;

	PickImageListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		StatService.onEvent(activity, "home_choice_pic",
				"点击右上角头像选择从照片库选取");
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The pick result returns to the activity's onActivityResult with request code 2.
		activity.startActivityForResult(intent, 2);
		dialog.dismiss();
	}

}
