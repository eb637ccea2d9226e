/*
 * Small helpers for the pay flow: reading a whole stream into a string, turning a delimited
 * key=value string into a JSON object, and showing a one-button alert.
 */
package com.zenreria.lehu.alipay;

import android.app.AlertDialog;
import android.content.Context;

import com.zenreria.lehu.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class PayUtils {

    /**
     * 获取请求流中的数据
     * 
     * @param stream 请求流
     * @return 字符串数据
     */
    public static String readStream(InputStream stream) {
        // Line terminators are dropped, so a multi-line body comes back joined on one line. The
        // reader uses the default charset, and the stream is closed in every case.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        try {
            String readLine;
            while ((readLine = reader.readLine()) != null) {
                sb.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * split is a regular expression passed to String.split, so a delimiter such as | must be
     * escaped. Each key is the text before the first =, and its value is everything after it, so
     * a=1=2 maps a to 1=2. A piece with no = makes substring throw, and the catch then returns the
     * entries parsed so far.
     */
    public static JSONObject parseQuery(String query, String split) {
        JSONObject json = new JSONObject();
        try {
            String[] results = query.split(split);
            for (int i = 0; i < results.length; i++) {
                String[] ss = results[i].split("=");
                json.put(ss[0], results[i].substring(ss[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void showAlert(Context context, String title, String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle(title);
        builder.setMessage(info);
        // A null listener is enough here, because the button only needs to close the dialog.
        builder.setPositiveButton(R.string.Ensure, null);
        builder.show();
    }

}
