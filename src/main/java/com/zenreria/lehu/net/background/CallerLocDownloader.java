/*
 * Downloads the caller-location zip into the database directory on a worker thread, checks that
 * every archive entry resolves inside the target directory, and only then unzips it and turns
 * location queries on. The static CallerLocDatabase.downloading flag is raised for the whole run
 * and lowered on each branch. If the zip already exists when the run starts, it is deleted and
 * nothing is downloaded or unpacked.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.os.Environment;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.util.FileSaver;
import com.zenreria.lehu.util.FileDownloader;
import com.zenreria.lehu.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

//归属地下载线程
final class CallerLocDownloader implements Runnable {
	private Context context;
	private CallerLocDatabase owner;
	
	CallerLocDownloader(CallerLocDatabase db, Context c) {
		owner = db;
		context = c;
	}

	/**
	 * downloading is set on entry and ends false on both branches.
	 */
	public final void run() {
		CallerLocDatabase.downloading = true;
		if(FileSaver.fileExists(StoragePaths.callerLocZipPath)){
			CallerLocDatabase.downloading = false;
			//删除下载的zip文件
			new File(StoragePaths.callerLocZipPath).delete();
		}
		else {
			//下载归属地文件
			int state = new FileDownloader().downloadFile(downloadHost() + "/software/lehu_callerloc.zip", StoragePaths.dbDir, "lehu_callerloc.zip");
			//文件成功下载,解压文件
			if(state==0){
				String destDir = Environment.getExternalStorageDirectory() + StoragePaths.dbDir;
				// An archive that fails the check is left unextracted, and the query setting is
				// not changed.
				if(entriesStayInside(StoragePaths.callerLocZipPath, destDir)){
					ZipUtils.unzip(StoragePaths.callerLocZipPath,destDir);
					CallerLocDatabase.setQueryEnabled(context, true);
				}
			}
			CallerLocDatabase.downloading = false;
		}
	}

	//下载服务器: 系统属性 lehu.server 设置时替换默认地址
	private static String downloadHost() {
		String server = System.getProperty("lehu.server");
		return (server == null || server.length() == 0) ? "http://down.download.example" : server;
	}

	//检查压缩包内所有条目解压后都位于目标目录内
	private static boolean entriesStayInside(String zipPath, String destDir) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			String base = new File(destDir).getCanonicalPath();
			// The trailing separator stops a sibling folder from passing: with base "/sdcard/db",
			// the entry "../dbx/f" resolves to "/sdcard/dbx/f" and is rejected, and "../x"
			// resolves to "/sdcard/x" and is rejected too.
			String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String path = new File(base, entries.nextElement().getName()).getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(basePrefix)) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			// Any read failure, including a missing or unreadable zip, counts as a failed check,
			// so nothing is unzipped.
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
