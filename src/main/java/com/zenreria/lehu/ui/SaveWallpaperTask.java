/*
 * Writes a bitmap as a full-quality JPEG into the app's private files directory on a background
 * thread, then records the file name in ConfigDao under a key chosen by pictureType. Before
 * writing, any file with the same name under StoragePaths.sysPicDir is deleted. Errors while
 * writing are printed and swallowed. The task returns 0 in every case, so callers get no success
 * signal, and onPostExecute only drops the bitmap reference.
 */
package com.zenreria.lehu.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.database.ConfigDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存壁纸信息，将桌面壁纸以图片的形式保持到android内部为求 
 *
 */
final class SaveWallpaperTask extends AsyncTask {

    private MainActivity activity;
    private Bitmap bitmap;
    /**
     * Kept as a field so the finally block can flush and close it; it is reset to null afterward.
     */
    private FileOutputStream fos = null;
    /**
     * 2 selects the wallpaper file name and key; 1 selects the picture (avatar) ones.
     */
    private int pictureType = 2;

    
    public SaveWallpaperTask(MainActivity activity, int pictureType) {
        this.activity = activity;
        this.pictureType = pictureType;
    }

    private Integer saveBitmap(Bitmap... params) {
        bitmap = params[0];
        if (bitmap == null) {
            // A null bitmap writes nothing and records nothing.
            return 0;
        } else {
            String key = null;
            String fileName = null;
            if (pictureType == 1) {
                fileName = "lehu_my_pic.jpg";
                key = "myPicture";
            } else if (pictureType == 2) {
                fileName = "lehu_my_wallpaper.jpg";
                key = "myWallPaper";
            }
            // The old copy is removed from sysPicDir, while the new file goes to getFilesDir, so
            // the two locations differ.
            File storageFiles = new File(StoragePaths.sysPicDir.concat(fileName));
            if (storageFiles.exists()) {
                storageFiles.delete();
            }
            File file = activity.getFilesDir();
            try {
                File saveFile = new File(file, fileName);
                fos = new FileOutputStream(saveFile);
                // Quality 100 is the highest JPEG setting, so file size is not traded for quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                ConfigDao configDao = new ConfigDao(activity);
                // The name is stored only after compress returns, so an exception before this
                // point skips it.
                configDao.insertValue(key, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // fos is null when opening the stream failed, which leaves nothing to flush or
                // close.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fos = null;
                }
            }
            return 0;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Callers must pass a Bitmap array, as SetPictureTask does, or the cast throws.
        return saveBitmap((Bitmap[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            if (this.bitmap != null) {
                bitmap = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
