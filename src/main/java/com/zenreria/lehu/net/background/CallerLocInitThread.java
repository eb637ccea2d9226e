/*
 * Runs startup work off the UI thread. It starts SMS registration, decides
 * UserSession.isQueryCallerLoc from the configuration and the caller-location database file, then
 * starts the wallpaper and list loaders and checks the debug-upload permission. The started
 * threads run concurrently with each other and with the rest of this method; only the order in
 * which they start is fixed.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.os.Handler;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.FileSaver;

public final class CallerLocInitThread extends Thread {
    /**
     * Package-private so WallpaperLoader can read it through its owner reference.
     */
    Context context;
    private Handler handler;
    public CallerLocInitThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
    @Override
	public final void run() {
        new SmsRegisterThread(this.context, this.handler).start();
        String result = new ConfigDao(context).getValue("isQueryCallerloc");
        // Set to true only when the stored value is exactly "1" and the database file exists. If
        // the value is "1" but the file is missing, the flag keeps its previous value.
        if (null == result || !"1".equals(result)) { UserSession.isQueryCallerLoc = false; }
        else if (FileSaver.fileExists(StoragePaths.callerLocDbPath)) { UserSession.isQueryCallerLoc = true; }
        new WallpaperLoader(this).start();
        new ListLoaderThread(this.context).start();
        // 是否允许上传调试日志
        new DebugUploader(this.context).checkPermit();
    }
}
