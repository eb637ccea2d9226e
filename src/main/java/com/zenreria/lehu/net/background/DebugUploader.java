/*
 * Sends debug information to the server as GET requests with 4-second timeouts. The constructor
 * fills UserSession.deviceId from the telephony service when it is empty. uploadDebugInfo sends
 * that id as the Phone parameter and falls back to accountName. checkPermit stores the server's
 * permission answer in UserSession, and uploadDebugInfo does not read it.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class DebugUploader {

	private Context context;

	public DebugUploader(Context ctx) {
		this.context = ctx;
		if (UserSession.deviceId == null
				|| "".equals(UserSession.deviceId)) {
			UserSession.deviceId = StringUtils.getDeviceId(ctx
					.getSystemService(Context.TELEPHONY_SERVICE));
		}
	}

	/**
	 * Asks the server whether this device may upload debug logs; the answer (ret 0 and c 1) is
	 * kept in UserSession.uploadLogPermitted, which LogUploadThread checks.
	 */
	public final void checkPermit() {
		try {
			HttpResult request = new HttpResult();
			List<NameValuePair> ps = new ArrayList<NameValuePair>();
			ps.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(context)));
			request.setPairs(ps);
			HttpResult response = NetHandlerFactory.createGetWithTimeouts(context,
					4000, 4000).execute(request, ApiConstants.isDebugPermitApi);
			if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK && response.getJson() != null) {
				JSONObject json = response.getJson();
				// Only a 200 response carrying JSON updates the flag; any other outcome leaves the
				// previous value in place.
				UserSession.uploadLogPermitted = json.optInt("ret", -1) == 0 && json.optInt("c", 0) == 1;
			}
		} catch (Exception e) {
		}
	}

	public final void uploadDebugInfo(String info, final ActionCallback callback) {
		try {
			String opt = "log";
			// Example: with info containing "Android/crash&x=1", opt becomes "Android/crash&x=1",
			// "&" is found at index 13, and substring(8, 13) yields "crash". Without an "&", opt
			// keeps the whole tail, including the "Android/" prefix.
			int in = info.indexOf("Android/");
			if (in != -1) {
				opt = info.substring(in);
				int lastIndex = opt.indexOf("&");
				if (lastIndex != -1) {
					opt = opt.substring("Android/".length(), lastIndex);
				}
			}
			// Info containing the marker XXX is sent with Opt ShareSucc, overriding any value
			// derived above.
			if (info.indexOf("XXX") != -1) {
				opt = "ShareSucc";
			}
			HttpResult request = new HttpResult();
			List<NameValuePair> ps = new ArrayList<NameValuePair>();
			// deviceId is preferred; accountName is used only when it is null or empty.
			if (UserSession.deviceId != null && !"".equals(UserSession.deviceId)) {
				ps.add(new BasicNameValuePair("Phone",
						UserSession.deviceId));
			} else {
				ps.add(new BasicNameValuePair("Phone", UserSession.accountName));
			}

			// A time line with the current timestamp is placed before the caller's text.
			String newInfo = "time=" + StringUtils.getTimestampString() + "\n"
					+ info;
			ps.add(new BasicNameValuePair("Info", newInfo));
			ps.add(new BasicNameValuePair("Opt", opt));
			ps.add(new BasicNameValuePair("Level", "1"));
			request.setPairs(ps);

			try {
				HttpResult response = NetHandlerFactory.createGetWithTimeouts(context,
						4000, 4000).execute(request, ApiConstants.debugInfoApi);
				if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
					JSONObject json = response.getJson();
					String str = json.optString("ret", "-1");
					Integer resultCode = Integer.valueOf(str);
					if (resultCode.intValue() == 0) {
					}
				}
			} catch (Exception e) {
			} finally {
				// The callback runs after the request whether it succeeded or threw. It is not
				// reached if the code before the inner try throws, for example when info is null.
				if (callback != null)
					callback.invoke();
			}
		} catch (Exception e) {
		}
	}

}
