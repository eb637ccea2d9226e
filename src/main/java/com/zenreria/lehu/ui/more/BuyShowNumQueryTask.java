/*
 * Runs one GET request for the logged-in account's phone in the background and hands the outcome
 * to BuyShowNumActivity.handleAccountInfo on the UI thread. The progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute. It is also given the HTTP handler, so cancelling
 * the dialog can stop the request. The value handed over is the response JSON, an error String, a
 * NetException, or null.
 */
package com.zenreria.lehu.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.LogUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

final class BuyShowNumQueryTask extends AsyncTask {

	private CancellableProgressDialog progressDialog;
	private BuyShowNumActivity activity;

	public BuyShowNumQueryTask(BuyShowNumActivity activity, Context dialogContext, String message) {
		super();
		this.activity = activity;

		progressDialog = new CancellableProgressDialog(dialogContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
	}
	
	/**
	 * arg[0] is the endpoint, passed in through execute(...). An empty argument array throws
	 * inside the try, and the final catch absorbs it.
	 */
	private Object doRequest(String... arg) {
		Object result = null;
		try {
			HttpHandler httpHandler = NetHandlerFactory.createGet(activity);
			HttpResult request = new HttpResult();
			List pairs = new ArrayList();
			// The phone is read from the static UserSession.accountName when the task runs, not
			// when it is created.
			pairs.add(new BasicNameValuePair("Phone", UserSession.accountName));
			request.setPairs(pairs);
			// The dialog must be linked to this handler before execute so that a cancel can reach
			// the request in flight. A cancel then arrives here as NetException.
			progressDialog.setCallback(httpHandler);
			HttpResult response = httpHandler.execute(request, arg[0]);
			if (response == null) {
				result = "请求失败，服务器没有响应，请稍候重试";
			} else {
				int statusCode = response.getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					// 服务器处理成功
					result = response.getJson();
				} else {
					// 请求失败
					result = HttpHandler.errorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			result = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			// 请求失败
			result = ApiConstants.requestErrorText;
		} catch (NetException e) {
			// The exception object itself is returned, not a text, so the receiver can tell a
			// cancel apart from an error message.
			result = e;
			LogUtils.logVerbose("you canceled this request.");
		} catch (IOException e) {
			// Timeouts map to code 0005, and any other I/O failure maps to 0004. An unknown host
			// is caught earlier and maps to 0003.
			if(e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
				result = "连接服务器超时，请确认网络正常（错误代码：0005）";
			} else {
				result = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
		} 		
		// An unexpected exception leaves result null, and handleAccountInfo still receives it.
		return result;
	}
	
	protected final Object doInBackground(Object[] arg) {
		return doRequest((String[])arg);
	}

	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		// handleAccountInfo must handle every result type, including null and NetException.
		BuyShowNumActivity.handleAccountInfo(activity, result);
	}

	protected final void onPreExecute() {
		progressDialog.show();
	}

}
