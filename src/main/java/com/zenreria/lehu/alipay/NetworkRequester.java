/*
 * Sends form-encoded POST requests and downloads files over HttpURLConnection. When the active
 * network is mobile, both go through the system's default HTTP proxy. Each public call first
 * rewrites the shared proxy field through updateProxy, then opens its connection with that proxy
 * and 30-second timeouts. Failures are printed and reported as a null response or a false result
 * rather than thrown.
 */
package com.zenreria.lehu.alipay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class NetworkRequester {

    /**
     * Values are in milliseconds, so 30000 allows 30 seconds for connecting and, separately, 30
     * seconds for each read.
     */
    private int connectTimeout = 30000;

    private int readTimeout = 30000;

    /**
     * Rewritten by updateProxy before every request; null means a direct connection.
     */
    private Proxy proxy = null;

    private Context context;

    public NetworkRequester(Context context) {
        this.context = context;
    }

    // Use the system proxy when on a mobile network
    private void updateProxy() {
        // Reset first, so a proxy chosen on an earlier mobile connection is not reused after the
        // device moves to another network type or goes offline.
        proxy = null;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connManager.getActiveNetworkInfo();
        if (netWorkInfo != null && netWorkInfo.isAvailable()) {
            int nType = netWorkInfo.getType();
            // Only mobile networks use a proxy. Wi-Fi and other types connect directly, and a null
            // default host also leaves proxy null.
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                if (android.net.Proxy.getDefaultHost() != null) {
                    proxy = new Proxy(
                            Proxy.Type.HTTP,
                            new InetSocketAddress(
                                    android.net.Proxy
                                            .getDefaultHost(),
                                    android.net.Proxy
                                            .getDefaultPort()));
                }
            }
        }
    }

    /**
     * Posts message as the single form field requestData, UTF-8 encoded, so "a b&c" is sent as
     * requestData=a+b%26c. The response body is returned with line breaks removed by
     * PayUtils.readStream. The result is null on any IOException, including a malformed URL, a
     * timeout, or an error status that makes getInputStream throw.
     */
    public final String postRequest(String message, String urlStr) {
        String response = null;
        updateProxy();
        HttpURLConnection conn = null;
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("requestData", message));
        UrlEncodedFormEntity body = null;
        try {
            body = new UrlEncodedFormEntity(list, "utf-8");
            URL url = new URL(urlStr);
            if (proxy != null) {
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.addRequestProperty("Content-type",
                    "application/x-www-form-urlencoded;charset=utf-8");
            conn.connect();
            OutputStream out = conn.getOutputStream();
            body.writeTo(out);
            out.flush();
            InputStream in = conn.getInputStream();
            response = PayUtils.readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is released on both success and failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Copies the body at urlstr into filePath, 1 KB at a time, and returns true only if every step
     * finished without an IOException.
     */
    public final boolean downloadFile(String urlstr, String filePath) {
        updateProxy();
        boolean result = true;
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(urlstr);
            if (proxy != null) {
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            File file = new File(filePath);
            // createNewFile does nothing if the file already exists; the FileOutputStream below
            // truncates it either way, so old contents are replaced.
            file.createNewFile();
            os = new FileOutputStream(file);
            int i = 0;
            byte[] bs = new byte[1024];
            // read returns -1 at end of stream, and each pass writes only the i bytes actually
            // read, so a short final chunk is not padded.
            while ((i = is.read(bs)) > 0) {
                os.write(bs, 0, i);
            }
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // closing again after the closes above does nothing
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
