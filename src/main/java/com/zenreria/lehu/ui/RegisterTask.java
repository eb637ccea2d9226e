/*
 * Runs one registration request off the UI thread and reports the outcome to RegisterActivity. The
 * constructor shows a cancellable spinner at once. doInBackground calls sendRequest, which picks
 * the API by requestType and reduces the reply to "OK", an error text or "". onPostExecute, on the
 * UI thread, re-enables regButton, closes the spinner and routes that text to the activity's
 * handler or to a warning dialog.
 */
package com.zenreria.lehu.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.zenreria.lehu.R;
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

final class RegisterTask extends AsyncTask<HttpResult, Void, String> {
	private int requestType = -1;
	private RegisterActivity registerActivity;
	private CancellableProgressDialog progressDialog;

	public RegisterTask(final RegisterActivity registerActivity,
			final Context context, int requestType) {
		super();
		this.registerActivity = registerActivity;
		 this.requestType = requestType;
		progressDialog = new CancellableProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在注册...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private String sendRequest(HttpResult... params) {
		// Stays "" when params or params[0] is null, so onPostExecute shows nothing for a missing
		// request.
		String errorText = "";
		// The catches for UnknownHostException and ClientProtocolException, both IOException
		// subclasses, must come before the IOException catch, since Java rejects an unreachable
		// catch.
		try {
			if (null != params && null != params[0]) {
				// Both timeout arguments are 30 000 ms.
				HttpHandler httpHandler = NetHandlerFactory
						.createGetWithTimeouts(registerActivity, 30 * 1000,
								30 * 1000);
				HttpResult result = null;
				// Any requestType other than 7, 8 or 9, including the default -1, goes to
				// checkCodeApi.
				if (activeWhat == requestType) {
					result = httpHandler.execute(params[0],
							ApiConstants.activePasswdApi);
				} else if (findPasswordWhat == requestType) {
					result = httpHandler.execute(params[0],
							ApiConstants.findPwdApi);
				} else if (prepaidWhat == requestType) {
					result = httpHandler.execute(params[0],
							ApiConstants.verificationApi);
				} else {
					result = httpHandler
							.execute(params[0], ApiConstants.checkCodeApi);
				}
				if (result == null) {
					errorText = "请求失败，服务器没有响应，请稍候重试";
				} else {
					int statusCode = result.getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						JSONObject json = result.getJson();
						if (null != json) {
							// A missing ret reads as -1 and is reported as an error, never as
							// success; for example {"ret":0} yields "OK".
							int ret = json.optInt("ret", -1);
							errorText = (ret == 0) ? "OK"
									: StringUtils.getErrorMessage(json, ret);
						} else {
							errorText = "请求失败，服务器没有响应，请稍候重试";
						}
					} else {
						errorText = HttpHandler.errorMessage(statusCode);
					}
				}
			}
		} catch (UnknownHostException e) {
			errorText = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			errorText = ApiConstants.requestErrorText;
		} catch (NetException e) {
			// 不给出错误提示
		} catch (IOException e) {
			if (e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException) {
				errorText = "连接服务器超时，请确认网络正常（错误代码：0005）";
			} else {
				errorText = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
			// 不给出错误提示
		}
		return errorText;
	}

	@Override
	protected String doInBackground(HttpResult... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		registerActivity.regButton.setEnabled(true);
		progressDialog.dismiss();
		Message msg = new Message();

		if ("OK".equals(result)) {
			msg.what = reSuccessWhat;
			// A success message is sent only when requestType is 7; other request types succeed
			// without any message.
			if (requestType == reSuccessWhat) {
				msg.obj = registerActivity.getResources().getString(
						R.string.reg_risger_tx);
				registerActivity.handler.sendMessage(msg);
			}
		} else if (StringUtils.getErrorMessage(null, reRetryWhat).equals(
				result)) {
			// Matching compares result with the fixed text for error 16, so only that exact text
			// becomes code 16.
			msg.what = reRetryWhat;
			msg.obj = result;
			registerActivity.handler.sendMessage(msg);
		} else if (StringUtils.getErrorMessage(null, reSuccessWhat).equals(
				result)) {
			// Error 7 ("not registered") is a failure, not the success code that shares its number.
			msg.what = reFailureWhat;
			msg.obj = result;
			registerActivity.handler.sendMessage(msg);
		} else if (!StringUtils.isBlank(result)) {
			// Any other text goes to a warning dialog; "" (errors with no prompt) shows none.
			CommonUtils.buildWarningDialog(registerActivity, result);
		}
	}

	/**
	 * Request types passed to the constructor; they share values with the result codes below, for
	 * example activeWhat and reSuccessWhat are both 7.
	 */
	private static final int findPasswordWhat = 8;
	private static final int activeWhat = 7;
	private static final int prepaidWhat = 9;

	/**
	 * Result codes sent to RegisterActivity's handler, the same 16, 7 and 8 that
	 * RegisterMessageHandler shows dialogs for.
	 */
	private static final int reRetryWhat = 16;
	private static final int reSuccessWhat = 7;
	private static final int reFailureWhat = 8;

}
