/*
 * Click handler that resets the wallpaper to the default. It deletes the saved "myWallPaper"
 * config entry, shows a toast, clears the main activity's wallpaper and the static wallpaper
 * field, then dismisses the dialog.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.FrameManager;

final class RestoreWallpaperListener implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;

	RestoreWallpaperListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ConfigDao dao = new ConfigDao(activity);
		dao.deleteKey("myWallPaper");
		CommonUtils.showToast(activity, "恢复默认");
		FrameManager manager = FrameManager.getInstance(null);
		// Either the manager or its main activity may be null, and then only the config entry and
		// the static field are cleared.
		if (manager != null && manager.getMainActivity() != null) {
			manager.getMainActivity().setWallpaper((Bitmap) null);
		}
		StoragePaths.wallpaper = null;
		dialog.dismiss();
	}
}
