/*
 * Loads the user's wallpaper into the shared StoragePaths.wallpaper, using the file name stored
 * under "myWallPaper" in the configuration. A blank setting clears the wallpaper. Otherwise the
 * named file is opened from app-private storage and decoded, but only if StoragePaths.sysPicDir
 * already exists. If that directory does not exist, it is created, and the wallpaper is left
 * unchanged for this run. Failures are printed, and the stream is always closed.
 */
package com.zenreria.lehu.net.background;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.StringUtils;

final class WallpaperLoader extends Thread {
    /**
     * Supplies the Context used for configuration lookups and openFileInput.
     */
    private CallerLocInitThread owner;
    WallpaperLoader(CallerLocInitThread owner) { this.owner = owner; }
    @Override
    public final void run() {
        FileInputStream fis = null;
        try {
            if (StringUtils.isBlank(new ConfigDao(this.owner.context).getValue("myWallPaper"))) {
                StoragePaths.wallpaper = null;
            } else {
                File fil = new File(StoragePaths.sysPicDir);
                // Gates the load, although the file itself is read from the app's private files
                // directory, not from sysPicDir.
                if (!fil.exists()) {
                    fil.mkdirs();
                } else {
                    String filenm = new ConfigDao(this.owner.context).getValue("myWallPaper");
                    if (!StringUtils.isBlank(filenm)) {
                        // A missing file throws FileNotFoundException, which the catch below
                        // prints, leaving the wallpaper unchanged.
                        fis = this.owner.context.openFileInput(filenm);
                        if (fis != null) {
                            // decodeStream returns null for data it cannot decode, which clears
                            // the wallpaper.
                            StoragePaths.wallpaper = BitmapFactory.decodeStream(fis);
                        }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); } finally {
            if (fis != null) {
                try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }
}
