/*
 * Runs the call request off the UI thread and reports back through the given Handler. run starts
 * with a failure message (what 1000, empty data bundle) and sends the request to userCallApi. It
 * then rewrites the message from the HTTP status, the JSON "ret" code or the caught exception. The
 * finally block sends exactly one message per run whenever a handler was supplied.
 */
package com.zenreria.lehu.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.LogUtils;
import com.zenreria.lehu.util.StringUtils;

class RequestThread extends Thread {
	private CallWaitingActivity activity;
	private Handler handler;
	private HttpResult request;

	public RequestThread(CallWaitingActivity activity, HttpResult request, Handler handler) {
		this.activity = activity;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message resultMessage = new Message();
		resultMessage.what = 1000;
		Bundle resultBundle = new Bundle();
		resultMessage.setData(resultBundle);
		try {
			// maxRingMillis, cast to int, is passed as both timeout values, and the client is
			// stored on the activity.
			activity.apiClient = NetHandlerFactory.createGetWithTimeouts(activity, (int) CallWaitingActivity.maxRingMillis, (int) CallWaitingActivity.maxRingMillis);
			HttpResult httpResult = activity.apiClient.execute(request,
					ApiConstants.userCallApi);
			// Runs only after execute returns, so non-200 and null results are marked too, but
			// thrown errors are not.
			CallWaitingActivity.markResponded(activity);
			if (httpResult != null) {
				int statusCode = httpResult.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					JSONObject json = httpResult.getJson();
					if (json != null) {
						String retCode = json.optString("ret");
						// Codes of one or two characters are parsed. A ret of 0 or 7–9 becomes
						// what 1001 with arg1 set to ret, so "8" gives arg1 8; others such as "3"
						// take their text from getErrorMessage. A missing "ret" yields "", which
						// parseInt rejects, so it lands in the generic Exception branch.
						if (retCode.length() <= 2) {
							int ret = Integer.parseInt(retCode);
							if (ret != 0 && (ret < 7 || ret > 9)) {
								resultMessage.obj = StringUtils.getErrorMessage(json, ret);
							} else {
								resultMessage.what = 1001;
								resultMessage.arg1 = ret;
							}
						} else {
							resultMessage.obj = retCode;
                        }
					} else {
						// A null JSON body is only logged, so the handler receives what 1000 with
						// no obj and an empty bundle and shows its generic retry text.
						LogUtils.logError(RequestThread.class, "无法连接，请确认网络正常 （错误代码：0001）");
                    }
				} else {
					resultMessage.obj = HttpHandler.errorMessage(statusCode);
					String moreMsg = httpResult.getExtra();
					if (!StringUtils.isBlank(moreMsg)) {
						resultBundle.putString("moreMsg", moreMsg);
                    }
				}
			} else {
				LogUtils.logError(CallWaitingActivity.class, "请求失败，服务器没有响应，请稍候重试");
			}
		} catch (UnknownHostException e) {
			resultMessage.obj = "无法连接，请确认网络正常（错误代码：0003）";
        } catch (ClientProtocolException e) {
            resultMessage.obj = ApiConstants.requestErrorText;
		} catch (NetException e) {
		} catch (IOException e) {
			if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
				resultMessage.obj = "连接服务器超时，请确认网络正常（错误代码：0005）";
			} else {
				resultMessage.obj = "无法连接，请确认网络正常（错误代码：0004）";
            }
		} catch (Exception e) {
			resultMessage.obj = "请求失败，请稍候重试";
			resultBundle.putString("moreMsg", e.getMessage());
		} finally {
			if (handler != null) {
				handler.sendMessage(resultMessage);
			}
		}
	}
}
