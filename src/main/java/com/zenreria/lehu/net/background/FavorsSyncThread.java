/*
 * Fetches the favors list from ApiConstants.activityApi, sending the user's phone number. When the
 * answer's ret is 0, it replaces the t_favors rows and the local picture directory. Each favor's
 * picture is downloaded to a file named after the last segment of its URL, and the local path, not
 * the URL, is stored in the picurl column. All failures are swallowed. The handler always receives
 * empty message 0 at the end, so waiting UI code continues either way.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.FavorTable;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

public final class FavorsSyncThread extends Thread {
    /**
     * Used when the SD card is available. Otherwise pictures go to a pic folder under the app
     * cache directory.
     */
    private static final String picDir = Environment.getExternalStorageDirectory() + "/lehu/pic";
    private Context context;
    private Handler handler;

    public FavorsSyncThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns the absolute file path, or "" if writing failed. The file name is the text after the
     * last "/", so "a/b/c.png" becomes "c.png". A URL without "/" uses the whole string because
     * lastIndexOf gives -1, plus 1 is 0.
     */
    private static String saveStreamToFile(Context context, InputStream inputStream, String url) {
        FileOutputStream fileOutputStream = null;
        File dir;
        File target = null;
        try {
            if (StringUtils.isSdCardAvailable()) {
                dir = new File(picDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                dir = context.getCacheDir();
                // Appending "/pic/" to the cache path gives the fallback folder.
                dir = new File(dir.toString().concat("/pic/"));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            String fileName = url != null ? url.substring(url.lastIndexOf("/") + 1) : "";
            target = new File(dir, fileName);
            // The result is ignored: an existing file of the same name is simply truncated and
            // overwritten by the stream below.
            target.createNewFile();
            fileOutputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // An incomplete picture is not kept: "" as when no file was made.
            if (target != null) {
                target.delete();
                target = null;
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return target != null ? target.toString() : "";
    }

    /**
     * Returns null for a null or empty URL and for any failure while connecting. Otherwise it
     * returns saveStreamToFile's result, which is "" when the write failed. Only the connect
     * timeout, 6 seconds, is set here.
     */
    private String downloadPicture(String url) {
        InputStream inputStream = null;
        String savedPath;
        try {
            if (url == null || url.length() == 0) {
                savedPath = null;
            } else {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setConnectTimeout(6000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setUseCaches(false);
                inputStream = httpURLConnection.getInputStream();
                savedPath = saveStreamToFile(this.context, inputStream, url);
            }
            // This close covers the success path; each catch below closes the stream itself before
            // returning.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return null;
        } catch (Throwable error) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw error;
        }
        return savedPath;
    }

    /**
     * Depth first: children are removed before their directory, because File.delete fails on a
     * non-empty directory.
     */
    private void deleteRecursively(File picFilesDir) {
        if (picFilesDir.exists()) {
            if (picFilesDir.isFile()) {
                picFilesDir.delete();
            } else if (picFilesDir.isDirectory()) {
                File[] children = picFilesDir.listFiles();
                for (int i = 0; i < children.length; i++) {
                    deleteRecursively(children[i]);
                }
            }
            picFilesDir.delete();
        }
    }

    /**
     * Expects the list under "c". If it is missing, getJSONArray throws, the empty catch swallows
     * it, and nothing on disk or in the table has changed yet.
     */
    private void saveFavors(JSONObject jsonObject) {
        try {
            JSONArray favors = jsonObject.getJSONArray("c");
            if (favors != null) {
                File file;
                // Without an SD card there is no directory to reset, and old cached pictures stay.
                if (StringUtils.isSdCardAvailable()) { file = new File(picDir); }
                else { file = null; }
                if (file != null && !file.exists()) { file.mkdirs(); }
                else if (file != null) {
                    deleteRecursively(file);
                    file.mkdirs();
                }
                int length = favors.length();
                FavorTable favorTable = new FavorTable(this.context);
                // Rows are cleared only for a non-empty list; an empty list leaves the existing
                // rows in place.
                if (length > 0) { favorTable.clearTable("t_favors"); }
                for (int i = 0; i < length; i++) {
                    // An element that is not an object makes this cast throw. The outer catch
                    // swallows it, so later entries are not inserted.
                    JSONObject favor = (JSONObject) favors.opt(i);
                    int id = favor.optInt("id");
                    String title = favor.optString("title");
                    String content = favor.optString("content");
                    // Each picture is fetched synchronously here, so a slow download delays the
                    // remaining inserts.
                    String picPath = downloadPicture(favor.optString("picurl"));
                    StringBuffer sql = new StringBuffer();
                    sql.append("INSERT INTO ").append("t_favors").append('(');
                    sql.append("id").append(',');
                    sql.append("title").append(',');
                    sql.append("content").append(',');
                    sql.append("picurl").append(") values(?,?,?,?)");
                    // The argument order matches the columns id, title, content, picurl. picPath
                    // may be null or "".
                    Object[] args = {id, title, content, picPath};
                    favorTable.execSql(sql.toString(), args);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
	public final void run() {
        Object response = null;
        try {
            HttpHandler httpHandler = NetHandlerFactory.createGet(this.context);
            HttpResult request = new HttpResult();
            // The only request parameter is the user's phone number under "Phone".
            ArrayList pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(this.context)));
            request.setPairs(pairs);
            HttpResult result = httpHandler.execute(request, ApiConstants.activityApi);
            if (result == null) {
                response = "请求失败，服务器没有响应，请稍候重试";
            } else {
                int statusCode = result.getStatusCode();
                response = statusCode == 200 ? result.getJson() : HttpHandler.errorMessage(statusCode);
            }
            // Anything that is not a JSONObject, such as the no-response text above, is ignored.
            if (response instanceof JSONObject) {
                JSONObject json = (JSONObject) response;
                String ret = json.optString("ret");
                // ret must be at most two characters and parse to 0, so "0" and "00" pass while
                // "000" is rejected by the length check.
                if (ret.length() <= 2 && StringUtils.parseIntOrMinusOne(ret) == 0) { saveFavors(json); }
            }
        } catch (UnknownHostException e) {
        } catch (ClientProtocolException e) {
        } catch (NetException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            // Sent whether the sync succeeded or failed, as for an error answer above.
            if (this.handler != null) { this.handler.sendEmptyMessage(0); }
        }
    }
}
