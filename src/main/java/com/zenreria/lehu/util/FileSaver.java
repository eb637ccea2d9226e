/*
 * Writes an input stream into a file under the external storage root, creating the directory path
 * first, and offers a static existence check for any path. The root is captured once in the
 * constructor with a trailing slash, so saveStream takes directories relative to it. Copying goes
 * through a 1024-byte buffer until the stream ends.
 */
package com.zenreria.lehu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDCard文件操作的工具类
 */
public final class FileSaver {
    // 定义数据缓冲区的大小
    private int bufferSize = 1024;
    private String sdCardRoot;

    public FileSaver() {
        sdCardRoot = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 根据路径判断文件是否存在
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * @param directory "/sdcard"下的路径
     * @param fileName  输出文件名
     * @param input     输入流
     * @return File
     */
    public final File saveStream(String directory, String fileName, InputStream input) {
        OutputStream output = null;
        File file = null;
        try {
            new File(sdCardRoot + directory).mkdirs();
            String filePath = directory + "/" + fileName;
            File sdFile = new File(sdCardRoot + filePath);
            // If the file already exists, createNewFile returns false and the stream below
            // overwrites it from the start.
            sdFile.createNewFile();
            // 创建或写入失败时返回null，已创建的文件被删除
            file = sdFile;
            output = new FileOutputStream(file);
            byte[] buffer = new byte[bufferSize];
            // 从输入流中读取数据存入缓冲区
            int temp;
            // read returns -1 at the end of the stream, and only the count actually read is
            // written, so a short final chunk adds no stale bytes from the buffer.
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            // Any failure, including a null input, returns null; a created or partial file is deleted.
            e.printStackTrace();
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
