/*
 * Sends one of four verification requests, chosen by type, and reports the result on the UI
 * thread. The type picks both the dialog text and the endpoint: 7 uses activePasswdApi, 8
 * findPwdApi, 9 verificationApi, and any other value checkCodeApi. On success, the phone+type key
 * in ForgetpwActivity.sendTimes gets the current time. When the server reports a failure, that key
 * is removed. The dialog is shown in the constructor, so it appears as soon as the task is
 * created, before execute is called.
 */
package com.zenreria.lehu.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class ForgetpwSmsTask extends AsyncTask {

	/**
	 * The default -1 is always replaced in the constructor. Any value other than 7, 8 or 9 takes
	 * the check-code path.
	 */
	private int type = -1;
	private CancellableProgressDialog progressDialog;
	private ForgetpwActivity activity;

	public ForgetpwSmsTask(ForgetpwActivity activity, Context dialogContext,
			int type) {
		super();
		this.activity = activity;
		this.type = type;
		progressDialog = new CancellableProgressDialog(dialogContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (type==7) {
			progressDialog.setMessage("正在注册...");
		} else if(type == 8) {
			progressDialog.setMessage("正在获取新密码...");
		} else if (type==9) {
			progressDialog.setMessage("正在获取验证码...");
		} else {
			progressDialog.setMessage("正在验证...");
		}
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected final Object doInBackground(Object[] arg) {
		return sendVerify((HttpResult[])arg);
	}

	/**
	 * Returns "" when no request is given or on a cancel (NetException), and onPostExecute then
	 * shows a warning with that empty text. An unexpected exception gives "请求失败，请稍候重试".
	 */
	private String sendVerify(HttpResult... requests) {
		String result = "";
		try{
			// Only the first request is sent, and any further requests are ignored.
			if(requests != null && requests[0] != null){
				HttpHandler httpHandler = NetHandlerFactory.createGetWithTimeouts(activity, 30000, 30000);
				HttpResult response;
				if (7 == type) {//注册
					response = httpHandler.execute(requests[0], ApiConstants.activePasswdApi);
				} else if (8 == type) {//找回密码
					response = httpHandler.execute(requests[0], ApiConstants.findPwdApi);
				} else if (9 == type) {
					response = httpHandler.execute(requests[0], ApiConstants.verificationApi);
				} else {
					response = httpHandler.execute(requests[0], ApiConstants.checkCodeApi);
				}
				if (response == null) {
					result = "请求失败，服务器没有响应，请稍候重试";
				} else {
					// 处理返回的结果
					int statusCode = response.getStatusCode();
					if (HttpStatus.SC_OK == statusCode) {
						// 服务器处理成功
						JSONObject json = response.getJson();
						// 解析JSON
						if(json != null) {
							int ret = json.optInt("ret", -1);
							if (ret == 0) {
								// 服务器处理成功
								result = "OK";
							} else {
								// 服务器处理失败
								result = StringUtils.getErrorMessage(json, ret);
								// Failures reported by the server, whether a non-zero ret, missing
								// JSON or a non-200 status, drop the phone+type entry. Network
								// exceptions in the catch blocks leave the entry in place.
								clearCacheEntry();
							}
						} else {
							result = ApiConstants.errorMessages[7];
							clearCacheEntry();
						}
					} else {
						// 请求失败
						clearCacheEntry();
						result = HttpHandler.errorMessage(statusCode);
					}
				}
			}
		} catch (UnknownHostException e) {
			result = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			// 请求失败
			result = ApiConstants.requestErrorText;
		} catch (NetException e) {
		} catch (IOException e) {
			if (e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException) {
				result = "连接服务器超时，请确认网络正常（错误代码：0005）";
			} else {
				result = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
			result = "请求失败，请稍候重试";
		}
		return result;
	}

	private void clearCacheEntry() {
		if (ForgetpwActivity.sendTimes != null) {
			// The key is the phone string followed by the type's digits. For example, phone "123"
			// with type 9 gives "1239".
			String key = activity.phone + type;
			ForgetpwActivity.sendTimes.remove(key);
		}
	}

	protected final void onPostExecute(Object result) {
		// The cast holds because sendVerify returns only Strings.
		String msg = (String) result;
		progressDialog.dismiss();
		if("OK".equals(msg)) {
			String key = activity.phone + type;
			ForgetpwActivity.sendTimes.remove(key);
			// Records the success time under phone+type. sendTimes gets no null check here, unlike
			// in clearCacheEntry, so it must exist before a success arrives.
			ForgetpwActivity.sendTimes.put(key, System.currentTimeMillis());
			// Type 9 only shows a toast. Other types hand over to submitNewPassword.
			if (type == 9) {
				Toast.makeText(activity, "验证码获取成功,请注意查收短信!", Toast.LENGTH_SHORT).show();
			} else {
				ForgetpwActivity.submitNewPassword(activity);
			}
		} else {
			CommonUtils.buildWarningDialog(activity, msg);
		}
	}

}
