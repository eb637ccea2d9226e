/*
 * Extracts every entry of a zip archive under a target directory, creating directories as needed
 * and copying file entries through one shared 8 KB buffer. Any exception is printed and ends the
 * extraction, leaving files already written in place.
 */
package com.zenreria.lehu.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压缩工具类
 */
public final class ZipUtils {

	/**
	 * 把zip文件解压到指定目录,同名文件被覆盖
	 * @param zipPath zip文件路径
	 * @param destDir 目标目录
	 */
	public static void unzip(String zipPath, String destDir) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			byte[] buf = new byte[8192];
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent directories are made here as well, since a file entry may come without an
				// earlier directory entry.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception e) {
					// 关闭失败时忽略
				}
			}
		}
	}
}
