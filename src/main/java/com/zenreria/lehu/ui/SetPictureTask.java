/*
 * Decodes the image picked through an Intent into a bitmap sized for the screen. On the UI thread
 * it then sets that bitmap as the home background and saves it through SaveWallpaperTask as type
 * 2. Decoding reads the stream twice: first for dimensions only, then for pixels, using a sample
 * size from StringUtils.calculateInSampleSize and the screen area. A null intent, a missing URI or
 * any exception yields null, which shows a failure toast.
 */
package com.zenreria.lehu.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.io.InputStream;

/**
 *设置图片
 */
final class SetPictureTask extends AsyncTask {

    private MainActivity activity;
    
    SetPictureTask(MainActivity activity) {
        this.activity = activity;
    }

    private Bitmap decodeBitmap(Intent... params) {

        Bitmap bitmap = null;
        if (params[0] == null) {
            return bitmap;
        } else {
            Intent data = params[0];
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    ContentResolver resolver = activity.getContentResolver();
                    // The URI is rebuilt from its string form before the stream is opened.
                    InputStream inputStream = resolver.openInputStream(Uri.parse(uri.toString()));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, the first decode fills outWidth and outHeight
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    // The target is screen height times width in pixels; for example, 800 by 480
                    // gives 384000.
                    options.inSampleSize = StringUtils.calculateInSampleSize(options, activity.frameManager.getScreenHeight()
                            * activity.frameManager.getScreenWidth());
                    options.inJustDecodeBounds = false;
                    // The bounds pass has consumed the first stream, so a new one is opened for
                    // the real decode.
                    inputStream.close();
                    inputStream = resolver.openInputStream(Uri.parse(uri.toString()));
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return bitmap;
        }

    }

    @Override
    protected final Object doInBackground(Object... params) {
        return decodeBitmap((Intent[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            CommonUtils.showToast(activity, "设置成功！");
            activity.setHomeBackground(bitmap);
            // Type 2 selects the wallpaper file name and config key.
            new SaveWallpaperTask(activity, 2).execute(new Bitmap[] { bitmap });
        } else {
            CommonUtils.showToast(activity, "设置失败！");
        }
    }

}
