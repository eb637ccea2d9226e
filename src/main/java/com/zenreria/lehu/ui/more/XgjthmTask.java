/*
 * Runs one GET request for a phone-binding action on a worker thread behind a spinner the user
 * cannot dismiss, then passes the result and the request type to XgjthmActivity.handleResponse.
 * What reaches handleResponse is the response JSON on HTTP 200, an error text, the NetException
 * itself, or null when an unexpected exception is swallowed.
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

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * requestType picks the endpoint: 1 uses bandInfoApi, 3 uses cancelBandApi, and any other value
 * uses bandPhoneApi. The same type is passed on to handleResponse.
 */
final class XgjthmTask extends AsyncTask<HttpResult, Integer, Object>
{

	private XgjthmActivity activity;

	private CancellableProgressDialog progressDialog;

	private int requestType;

	public XgjthmTask(XgjthmActivity activity, Context context, String message,
			int requestType)
	{
		this.activity = activity;

		this.progressDialog = new CancellableProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the back key does not close the spinner while the request runs.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);

		this.requestType = requestType;
	}

	@Override
	protected Object doInBackground(HttpResult... request)
	{
		Object result = null;

		try
		{
			HttpHandler handler = NetHandlerFactory.createGet(activity);
			progressDialog.setCallback(handler);
			String url = null;
			switch (requestType)
			{
			case 1:
				url = ApiConstants.bandInfoApi;
				break;
			case 3:
				url = ApiConstants.cancelBandApi;
				break;
			default:
				url = ApiConstants.bandPhoneApi;
				break;
			}
			// Only request[0] is sent; with an empty array the catch-all leaves result null.
			HttpResult httpResult = handler.execute(request[0], url);
			if (null == httpResult)
			{
				result = "请求失败，服务器没有响应，请稍候重试";
			}
			else
			{
				int statusCode = httpResult.getStatusCode();
				if (HttpStatus.SC_OK == statusCode)
				{
					result = httpResult.getJson();
				}
				else
				{
					result = HttpHandler.errorMessage(statusCode);
				}
			}
		}
		catch (UnknownHostException ex)
		{
			result = "无法连接，请确认网络正常（错误代码：0003）";
		}
		catch (ClientProtocolException ex)
		{
			result = ApiConstants.requestErrorText;
		}
		catch (NetException ex)
		{
			// The exception object itself is returned, which lets handleResponse tell it from the
			// String results by its type.
			result = ex;
		}
		catch (IOException ex)
		{
			result = "无法连接，请确认网络正常（错误代码：0004）";
			// A timeout replaces the general 0004 text with the 0005 text.
			if (ex instanceof SocketTimeoutException
					|| ex instanceof ConnectTimeoutException)
			{
				result = "连接服务器超时，请确认网络正常（错误代码：0005）";
			}
		}
		catch (Exception ex)
		{
		}

		return result;
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		progressDialog.dismiss();
		// requestType is passed along so the response is read for the same action that chose the
		// URL.
		XgjthmActivity.handleResponse(activity, result, requestType);
	}
}
