/*
 * Background request whose API and result handler both follow the activity's action field: switch
 * uses showPhoneApi and handleSwitchResult, and query uses isOpenShowPhoneApi and
 * handleQueryResult. The dialog may be null; when it is present, it is given the request's
 * handler, shown before the request and dismissed after it. The handler receives the response JSON
 * on status 200, a message string for failures, or null after an unexpected exception.
 */
package com.zenreria.lehu.ui.more;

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
import com.zenreria.lehu.util.LogUtils;

/**设置和查询标志是否开启服务*/
final class SwitchQueryTask extends AsyncTask {
	private OutgoActivity activity;
	private CancellableProgressDialog progress;

	public SwitchQueryTask(OutgoActivity outgoActivity, CancellableProgressDialog dialog) {
		this.activity = outgoActivity;
		progress = dialog;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return doRequest((HttpResult[]) params);
	}

	private Object doRequest(HttpResult... params) {
		try {
			HttpHandler handler = NetHandlerFactory.createGet(activity);
			if (progress != null) {
				progress.setCallback(handler);
			}
			HttpResult response = null;
			// action must not change while the task runs, because it is read here on the worker
			// thread and again in onPostExecute to choose the matching result handler.
			if ("switch".equals(activity.action)) {
				response = handler.execute(params[0], ApiConstants.showPhoneApi);
			} else if ("query".equals(activity.action)) {
				response = handler.execute(params[0], ApiConstants.isOpenShowPhoneApi);
			}

			// Any other action leaves response null, so it is reported with the no-response
			// message.
			if (response == null) {
				return "请求失败，服务器没有响应，请稍候重试";
			}
			
			int code = response.getStatusCode();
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
			// Unlike SimpleRequestTask, a NetException is logged and turned into a
			// cancelled-request message string.
			LogUtils.logVerbose("you canceled this request.");
			return "您已取消请求操作。";
		} catch (IOException e) {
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
		if (progress != null) {
			progress.dismiss();
		}
		// For any other action the dialog still closes, but no result handler runs.
		if ("switch".equals(activity.action)) {
			OutgoActivity.handleSwitchResult(activity, result);
		} else if ("query".equals(activity.action)) {
			OutgoActivity.handleQueryResult(activity, result);
		}
	}
	
	@Override
	protected final void onPreExecute() {
		if (progress != null) {
			progress.show();
		}
	}
}
