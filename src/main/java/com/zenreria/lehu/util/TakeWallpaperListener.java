/*
 * Opens the system picker for gallery images on behalf of the wallpaper dialog and closes that
 * dialog; the chosen image comes back to the activity under MainActivity.PICK_WALLPAPER.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zenreria.lehu.ui.MainActivity;

/**
 * "选择图片" in the wallpaper dialog: picks an image from the gallery. Request code 4 marks a
 * wallpaper pick in onActivityResult (1 camera and 2 gallery are the avatar, 3 crop).
 */
final class TakeWallpaperListener implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;

	TakeWallpaperListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// setDataAndType is used because Intent.setData and setType each clear the other field.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, MainActivity.PICK_WALLPAPER);
		dialog.dismiss();
	}
}
