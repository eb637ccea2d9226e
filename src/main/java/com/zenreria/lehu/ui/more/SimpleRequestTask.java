/*
 * Background request that shows a non-cancelable spinner and sends the first HttpResult given to
 * execute to an API chosen by requestMode. The outcome becomes one result object: the response
 * JSON on status 200, a message string for other statuses, missing responses and network failures,
 * the NetException itself, or null after any other exception. onPostExecute closes the spinner and
 * passes the result and the mode to OutgoActivity.handleOpenResult.
 */
package com.zenreria.lehu.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;

/**绑定保存号码，以及取消绑定。主要用于去电显号业务的绑定号码获取信息*/
final class SimpleRequestTask extends AsyncTask {
	private CancellableProgressDialog progress;
	private int requestMode;
	private OutgoActivity activity;

	public SimpleRequestTask(OutgoActivity outgoActivity, Context context, String message) {
		this.activity = outgoActivity;
		progress = new CancellableProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCancelable(false);
		progress.setMessage(message);
		// Mode 1 selects bandInfoApi in doRequest and is also passed on to handleOpenResult.
		requestMode = 1;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return doRequest((HttpResult[]) params);
	}

	private Object doRequest(HttpResult... params) {
		try {
			HttpHandler handler = NetHandlerFactory.createGet(activity);
			progress.setCallback(handler);
			String api;
			// Mode 3 picks cancelBandApi, and any mode other than 1 or 3 picks bandPhoneApi;
			// requestMode is only ever set to 1 in this class.
			switch(requestMode) {
				case 1:
					api = ApiConstants.bandInfoApi;
					break;
				case 3:
					api = ApiConstants.cancelBandApi;
					break;
				default:
					api = ApiConstants.bandPhoneApi;
					break;
			}
			HttpResult response = handler.execute(params[0], api);
			
			if (response == null) {
				return "请求失败，服务器没有响应，请稍候重试";
			}
			
			int code = response.getStatusCode();
			// Only status 200 counts as success; any other code is turned into text by
			// HttpHandler.errorMessage.
			if (code == HttpStatus.SC_OK) {
				return response.getJson();
			} else {
				return HttpHandler.errorMessage(code);
			}
		} catch (UnknownHostException e) {
			return "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			return ApiConstants.requestErrorText;
		} catch (NetException e) {
			// Returned as is, so handleOpenResult can receive an exception object as well as a
			// JSON value, a string or null.
			return e;
		} catch (IOException e) {
			// The earlier catches handle UnknownHostException and ClientProtocolException first,
			// so here timeouts get code 0005 and any other I/O failure gets 0004.
			if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
				return "连接服务器超时，请确认网络正常（错误代码：0005）";
			} else {
				return "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		progress.dismiss();
		OutgoActivity.handleOpenResult(activity, result, requestMode);
	}
	
	@Override
	protected final void onPreExecute() {
		progress.show();
	}
}
