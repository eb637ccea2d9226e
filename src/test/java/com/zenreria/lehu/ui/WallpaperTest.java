/*
 * Tests the wallpaper and own-avatar flows of MainActivity by acting as the system picker. The
 * pick helper writes a small PNG, presses a button in the latest dialog and returns the file's Uri
 * as the result of the activity that button started. The wallpaper test checks the decor view's
 * background, the stored config value and the saved file, then repeats the check after a restart
 * of MainActivity and again after going back to the default. The avatar test answers a second,
 * crop request with a bitmap and checks the stored picture name and the file.
 */
package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Wallpaper (set, kept, restored) and own avatar, through the pickers' results to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest extends TestSupport {

	/** Clicks a button of the latest picker dialog and answers the started picker with an image. */
	private static void pick(MainActivity a, int button) throws Exception {
		// The image is written before the click, so the Uri handed back already points at a
		// readable file.
		File f = new File(a.getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
	}

	private static boolean hasWallpaper(Activity a) {
		// A chosen wallpaper is set as a bitmap drawable on the decor view, so any other
		// background counts as none.
		return a.getWindow().getDecorView().getBackground() instanceof BitmapDrawable;
	}

	@Test
	public void wallpaperIsSetKeptAndRestored() throws Exception {
		final MainActivity a = main();
		CommonUtils.showWallpaperDialog(a);
		pick(a, R.id.btn_choice_picture);
		waitFor(new Check() {
			public boolean done() {
				return new ConfigDao(a).getValue("myWallPaper") != null;
			}
		});
		assertTrue(hasWallpaper(a));
		assertTrue(new File(a.getFilesDir(), "lehu_my_wallpaper.jpg").exists());

		closeMain();
		MainActivity again = main();
		// A fresh MainActivity shows the wallpaper again from what was stored, not from the
		// earlier activity.
		assertTrue(hasWallpaper(again));

		CommonUtils.showWallpaperDialog(again);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_default_picture).performClick();
		assertFalse(hasWallpaper(again));
	}

	@Test
	public void pickedAndCroppedPhotoBecomesTheAvatar() throws Exception {
		final MainActivity a = main();
		a.frameManager.getHomeView().findViewById(R.id.iv_home_self).performClick();
		pick(a, R.id.btn_choice_picture);
		// After the picked image comes back, the activity starts a crop request for a result; the
		// test replies with a 30x30 bitmap in the "data" extra.
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		waitFor(new Check() {
			public boolean done() {
				return "lehu_my_pic.jpg".equals(new ConfigDao(a).getValue("myPicture"));
			}
		});
		assertTrue(new File(a.getFilesDir(), "lehu_my_pic.jpg").exists());
	}
}
