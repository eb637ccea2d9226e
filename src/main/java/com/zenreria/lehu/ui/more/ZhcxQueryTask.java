/*
 * Runs a background GET to suiteInfoApi and passes the outcome to ZhcxActivity on the UI thread.
 * onPreExecute shows a cancellable progress dialog, and that dialog is given the HTTP handler so
 * cancelling it can abort the call. onPostExecute sends a JSONObject to handleSuiteJson, shows any
 * other non-NetException result as a warning text, and shows nothing for a NetException.
 */
package com.zenreria.lehu.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the package list (suiteInfoApi) for the user's phone. doInBackground yields a JSONObject,
 * an error String or a NetException.
 */
final class ZhcxQueryTask extends AsyncTask {

	private CancellableProgressDialog progressDialog;
	private ZhcxActivity activity;

	public ZhcxQueryTask(ZhcxActivity activity, Context dialogContext, String message) {
		super();
		this.activity = activity;
		progressDialog = new CancellableProgressDialog(dialogContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
	}
	
	private Object doRequest() {
		Object result;
		try {
			HttpHandler httpHandler = NetHandlerFactory.createGet(activity);
			HttpResult request = new HttpResult();
			List pairs = new ArrayList();
			// The phone number is resolved from the activity each time the request runs.
			pairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(activity)));
			request.setPairs(pairs);
			progressDialog.setCallback(httpHandler);
			HttpResult response = httpHandler.execute(request, ApiConstants.suiteInfoApi);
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
			// The NetException instance itself is returned so that onPostExecute can recognise it
			// and show no dialog.
			result = e;
		} catch (IOException e) {
			// Timeouts give code 0005, and other I/O failures give 0004. An unknown host is caught
			// earlier and gives 0003.
			if(e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
				result = "连接服务器超时，请确认网络正常（错误代码：0005）";
			} else {
				result = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
			// Any other exception passes on its own message text as the result.
			result = e.getMessage();
		} 		
		return result;
	}
	
	protected final Object doInBackground(Object[] arg) {
		return doRequest();
	}

	protected final void onPostExecute(Object result) {
		// Dismissed before any outcome is shown, including when handleSuiteJson throws.
		progressDialog.dismiss();
		try {
			if(result instanceof JSONObject) {
				ZhcxActivity.handleSuiteJson(activity, (JSONObject)result);
			} else {
				// A NetException comes from a cancel through the dialog, so no warning is shown
				// for it.
				if(!(result instanceof NetException)) {
					CommonUtils.buildWarningDialog(activity, result.toString());
				}
			}
		} catch (JSONException e) {
			// handleSuiteJson reports unparseable data with JSONException. Any other failure is only
			// logged.
			CommonUtils.buildWarningDialog(activity, "无法解析服务器返回的数据，请稍候重试！");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void onPreExecute() {
		progressDialog.show();
	}

}
