/*
 * Reads and writes small text files in a data directory: lehu/data on external storage when
 * StringUtils.isSdCardAvailable() reports a card, otherwise a data folder under the app cache
 * directory. Each public method gets its path from resolveFile, which creates the directory if it
 * is absent. Failures are swallowed: writeFile does nothing, exists returns false and readFile
 * returns an empty string.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.os.Environment;

import com.zenreria.lehu.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public final class DataFileStore {

	/**
	 * Computed once, when the class loads.
	 */
	private static final String DATA_DIR = Environment
			.getExternalStorageDirectory() + "/lehu/data";

	public static void writeFile(Context context, String filename, String data) {
		FileOutputStream fos = null;
		try {
			File file = DataFileStore.resolveFile(context, filename);
			// createNewFile does nothing for an existing file; the stream opened next truncates
			// it, so each write replaces the old content.
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(data.getBytes());
			fos.flush();
		} catch (Exception e) {
			// ignore exception
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// ignore exception
				}
			}
		}
	}

	public static boolean exists(Context context, String filename) {
		try {
			File file = DataFileStore.resolveFile(context, filename);
			if (file != null && file.exists()) {
				return true;
			}
			
		} catch (Exception e) {
			// ignore exception
		}
		return false;
	}

	public static String readFile(Context context, String filename) {
		FileInputStream fis = null;
		try {
			File file = DataFileStore.resolveFile(context, filename);
			fis = new FileInputStream(file);
			// The buffer is sized from available() and filled by a single read call.
			int size = fis.available();
			byte[] buffer = new byte[size];
			fis.read(buffer);
			return EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			// ignore exception
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// ignore exception
				}
			}
		}
		return "";
	}

	private static File resolveFile(Context context, String filename) {
		File file = null;
		try {
			File dir;
			if (StringUtils.isSdCardAvailable()) {
				dir = new File(DATA_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			} else {
				File ds = context.getCacheDir();
				dir = new File(ds.toString() + "/data/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			file = new File(dir, filename);
		} catch (Exception e) {
			// ignore exception
		}
		return file;
	}

}
