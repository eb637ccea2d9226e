/*
 * Waits ten seconds, then asks the index-ad API for a start-page image sized to the screen and
 * saves it in the app files directory as lehu_my_start_page.jpg. A reply with ret 0 and an empty
 * data array deletes the saved image instead. Any other reply or any failure leaves the image as
 * it was. Only type 1 runs this path; the constructor fixes type at 1, and it is also sent as the
 * Type parameter.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.ui.FrameManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StartPageLoader extends Thread {

	private Context context;
	private int type ;

	public StartPageLoader(Context ctx) {
		this.context = ctx;
		this.type = 1;
	}
	@Override
	public void run() {
		switch(this.type){
		case  1:
				try {
					// The request is delayed ten seconds after the thread starts; an interrupt
					// during the sleep skips the whole request.
					Thread.sleep(10*1000);
					FrameManager fm = FrameManager.getInstance(null);
					// Started by the service, the main screen (and its FrameManager) may not exist:
					// the screen size then comes from the display metrics.
					DisplayMetrics dm = context.getResources().getDisplayMetrics();
					HttpResult request = new HttpResult();
		
					List<NameValuePair> paramsBefore = new ArrayList<NameValuePair>();
					paramsBefore.add(new BasicNameValuePair("Width", String.valueOf(fm != null ? fm
							.getScreenWidth() : dm.widthPixels)));
					paramsBefore.add(new BasicNameValuePair("Height", String.valueOf(fm != null ? fm
							.getScreenHeight() : dm.heightPixels)));
					paramsBefore.add(new BasicNameValuePair("Type", String.valueOf(this.type)));
					request.setPairs(paramsBefore);
					HttpResult response = NetHandlerFactory.createGet(this.context)
							.execute(request, ApiConstants.getIndexAdApi);
					// A null response throws here and is swallowed by the outer catch.
					JSONObject json = response.getJson();
					if (json != null) {
						int ret = json.optInt("ret", -1);
						if (ret == 0) {
							JSONArray dataArray = json.getJSONArray("data");
							if (dataArray != null && dataArray.length() > 0) {
								// Only the first entry of data is used. A missing picurl throws
								// JSONException, which the outer catch swallows.
								JSONObject jo = dataArray.getJSONObject(0);
								String url = jo.getString("picurl");
								this.downloadStartPage(url);
							}else{
								//删除已保存的启动页图片
								File sf = new File(context.getFilesDir(), "lehu_my_start_page.jpg");
								if(sf.exists()){
									sf.delete();
								}
							}
						}
					}

				} catch (Exception e) {
					// ignore
				}
			break;
			default:
				break;
		}
	}

	private String downloadStartPage(String urlString) {
		InputStream is = null;
		String result = null;
		try {
			// A null or empty URL downloads nothing and leaves the existing image untouched.
			if (urlString != null && urlString.length() != 0) {
				URL url = new URL(urlString);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				// Only a connect timeout is set; reads use the connection's default timeout.
				connection.setConnectTimeout(6000);
				connection.setDoInput(true);
				connection.setUseCaches(true);
				is = connection.getInputStream();
				// Streams into a temp file that replaces the previous image only once complete.
				saveStream("lehu_my_start_page.jpg",context.getFilesDir(), is);
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private static void saveStream(String filename, File baseDir, InputStream in) {
		OutputStream os = null;
		try {
			// The bytes go to "lehu_my_start_page.jpg.tmp" first, so a download that breaks part
			// way does not overwrite the saved image.
			File tempOut = new File(baseDir, filename + ".tmp");
			os = new FileOutputStream(tempOut);
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.flush();
			tempOut.renameTo(new File(baseDir, filename));
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
