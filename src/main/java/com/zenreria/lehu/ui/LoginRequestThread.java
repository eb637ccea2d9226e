package com.zenreria.lehu.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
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
 * Logs in on a worker thread and reports one Message to handler. what is 1001 on success, 24 when
 * the server returns ret 24, and 1000 otherwise. obj holds the text to show.
 */
final class LoginRequestThread extends Thread
{
	private HttpResult request;

	private LoginActivity activity;

	private Handler handler;

	private CancellableProgressDialog progressDialog;

	public LoginRequestThread(LoginActivity loginActivity,
			HttpResult httpresult, Handler handler1,
			CancellableProgressDialog cancellableprogressdialog)
	{
		activity = loginActivity;
		request = httpresult;
		handler = handler1;
		progressDialog = cancellableprogressdialog;
	}

	public final void run()
	{
		Message message = new Message();
		// This is the failure code by default. Only success or ret 24 overwrite it.
		message.what = 1000;
		try
		{
			HttpHandler httpHandler = NetHandlerFactory
					.createGetWithTimeouts(activity, 30000, 30000);
			// The dialog is given the live HTTP handler before the request starts.
			progressDialog.setCallback(httpHandler);

			HttpResult result = httpHandler.execute(request,
					ApiConstants.loginApi);
			if (result == null)
			{
				message.obj = "请求失败，服务器没有响应，请稍候重试";
			}
			else
			{
				int statusCode = result.getStatusCode();
				if (HttpStatus.SC_OK == statusCode)
				{
					JSONObject object = result.getJson();
					if (object == null)
					{
						// 请求失败，服务器没有响应，请稍候重试
						message.obj = "请求失败，服务器没有响应，请稍候重试";
						// The finally block still runs after this return, so the message is sent
						// and the dialog is dismissed.
						return;
					}
					// A missing "ret" is read as -1 and treated as a failure.
					int ret = object.optInt("ret", -1);
					if (0 == ret)
					{
						message.what = 1001;
						message.obj = "OK";

						String pn = "Pn----------->" + UserSession.accountName;
						String ses = "Ses----------->"
								+ UserSession.sessionId;
						String hamc = "hamc----------->"
								+ UserSession.hamc;
					}
					else
					{
						if (24 == ret)
						{
							message.what = ret;
						}
						message.obj = StringUtils
								.getErrorMessage(object, ret);
					}
				}
				else
				{
					message.obj = HttpHandler.errorMessage(statusCode);
				}
			}
		}
		catch (UnknownHostException uh)
		{
			// UnknownHostException is an IOException, so its catch must stay ahead of the general
			// IOException catch.
			message.obj = "无法连接，请确认网络正常（错误代码：0003）";
		}
		catch (ClientProtocolException ce)
		{
			message.obj = ApiConstants.requestErrorText;
		}
		catch (IOException ie)
		{
			// Both timeout types map to code 0005, and every other I/O failure maps to 0004.
			if (ie instanceof SocketTimeoutException
					|| ie instanceof ConnectTimeoutException)
			{
				message.obj = "连接服务器超时，请确认网络正常（错误代码：0005）";
			}
			else
			{
				message.obj = "无法连接，请确认网络正常（错误代码：0004）";
			}
		}
		catch (Exception e)
		{
			message.obj = "请求失败，请稍候重试";
		}
		finally
		{
			// Whatever the outcome, the result is sent (its handler re-enables the button on the UI
			// thread) and the dialog is dismissed.
			if (handler != null)
			{
				handler.sendMessage(message);
			}
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
	}
}
