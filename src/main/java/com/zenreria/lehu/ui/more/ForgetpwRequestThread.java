/*
 * Submits a password-recovery request to findPwdApi on a worker thread and reports the outcome to
 * a Handler as a Message. what starts at 1000 (failure) and becomes 1001 only when the server
 * answers HTTP 200 with JSON whose ret is 0. Every other path keeps 1000, with an error text in
 * obj. The finally block posts the message when a handler was given and dismisses the dialog when
 * one was given, so the UI is released even after an exception.
 */
package com.zenreria.lehu.ui.more;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 提交找回密码信息的请求线程。
 * 
 */
final class ForgetpwRequestThread extends Thread {

	private HttpResult request;
	private Handler handler;
	private CancellableProgressDialog progressDialog;
	private ForgetpwActivity activity;

	public ForgetpwRequestThread(ForgetpwActivity activity, HttpResult request,
			Handler handler, CancellableProgressDialog progressDialog) {
		super();
		this.activity = activity;
		this.request = request;
		this.handler = handler;
		this.progressDialog = progressDialog;
	}

	public final void run() {
		Message message = new Message();
		message.what = 1000;
		try {
			HttpHandler httpHandler = NetHandlerFactory
					.createGetWithTimeouts(activity, 30000, 30000);
			progressDialog.setCallback(httpHandler);
			HttpResult result = httpHandler.execute(request,
					ApiConstants.findPwdApi);
			// 处理返回的结果
			if (result == null) {
				message.obj = "请求失败，服务器没有响应，请稍候重试";
			} else {
				int statusCode = result.getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					// 服务器处理成功
					JSONObject json = result.getJson();
					// 解析JSON
					if(json != null) {
						// A missing or non-numeric ret reads as -1, so it counts as a server
						// failure.
						int ret = json.optInt("ret", -1);
						if (ret == 0) {
							// 服务器处理成功
							message.what = 1001;
							message.obj = "OK";	
						} else {
							// 服务器处理失败
							message.arg1 = ret;
							message.obj = StringUtils.getErrorMessage(json, ret);
						}
					} else {
						message.obj = "请求失败，服务器没有响应，请稍候重试";
					}
				} else {
					// 请求失败
					message.obj = HttpHandler.errorMessage(statusCode);
				}
			}

		} catch (UnknownHostException e) {
			message.obj = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			// 请求失败
			message.obj = ApiConstants.requestErrorText;
		} catch (IOException e) {
			if(e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
				message.obj = "连接服务器超时，请确认网络正常（错误代码：0005）";
			} else {
				message.obj = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
			message.obj = "请求失败，请稍候重试";
		} finally {
			// The message is posted before the dialog is dismissed. With a null handler the
			// outcome is dropped, but the dialog is still closed.
			if (handler != null) {
				handler.sendMessage(message);
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

}
