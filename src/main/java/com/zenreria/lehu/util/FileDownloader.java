/*
 * Downloads a URL into a file under external storage unless that file already exists. downloadFile
 * checks the target path, opens an HTTP stream through openUrlStream, hands it to
 * FileSaver.saveStream and maps the outcome to 0, 1 or -1.
 */
package com.zenreria.lehu.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件的基本类<br>
 * 执行过程:<br>
 * 1.读取URL<br>
 * 2.输入到本地文件<br>
 */
public final class FileDownloader {
	/**
	 * Overwritten on every call, so one instance should not serve parallel downloads.
	 */
	private URL url = null;

	/**
	 * 从网络读取输入流
	 */
	private InputStream openUrlStream(String fileUrl) {
		// Returns null on a bad URL or a failed connection, and that null is passed on to
		// saveStream.
		InputStream inStream = null;
		try {
			url = new URL(fileUrl);
			// A URL whose connection is not an HttpURLConnection throws ClassCastException here.
			// It is not caught in this method and reaches downloadFile's catch, giving -1.
			HttpURLConnection hc = (HttpURLConnection) url.openConnection();
			// HttpURLConnection.getInputStream throws IOException for error status codes, so such
			// a reply also yields null.
			inStream = hc.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inStream;
	}

	/**
	 * 下载文件的方法
	 * 
	 * @param urlStr
	 *            url
	 * @param path
	 *            ""/sdcard/下的路径
	 * @param fileName
	 *            输出文件名
	 * @return 0:下载正常 -1:下载异常 1:文件存在有没下
	 */
	public int downloadFile(String urlStr, String path, String fileName) {
		InputStream input = null;
		try {
			FileSaver saver = new FileSaver();
			// Example: path "lehu" and fileName "a.apk" check <external storage>/lehu/a.apk.
			boolean fileExists = FileSaver.fileExists(Environment.getExternalStorageDirectory() + "/" + path
					+ "/" + fileName);
			// An existing file returns 1 without any network access.
			if (fileExists) {
				return 1;
			}
			// 得到输入流，从网络读取
			input = openUrlStream(urlStr);
			File saveFile = saver.saveStream(path, fileName,
					input);
			// 如果保存失败
			if (saveFile == null) {
				// -1 means the file could not be created or written, or an exception escaped.
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The stream is closed here in every case, since saveStream leaves it open.
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
