/*
 * Submits a card recharge in the background and reports the outcome on the UI thread. The
 * constructor shows or reuses the activity's progress dialog and disables the recharge button.
 * doInBackground posts to Pay/CardPay and, when the reply holds an order number, asks
 * CardActivity.queryOrderStatus for the final text. onPostExecute closes the dialog, re-enables
 * the button, stops polling, and either passes the text OK to handlePayResult or shows any other
 * text as a warning.
 */
package com.zenreria.lehu.ui.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpPostRequest;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 提交充值任务
 * 
 *
 */
final class CardPayTask extends AsyncTask<HttpResult, Void, String> {
	
	/**
	 * 父Activity对象
	 */
	private CardActivity activity;
	
	/**
	 * 构造提交充值任务
	 * 
	 * @param activity
	 *            充值界面
	 * @param ctx
	 *            上下文
	 */
	public CardPayTask(CardActivity activity, Context ctx) {
		this.activity = activity;

		// Any failure while building or showing the dialog is ignored, so the task can still run.
		try {
			if (activity.progressDialog == null) {
				activity.progressDialog = new CancellableProgressDialog(ctx, false);
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setCancelable(true);
			}
			activity.progressDialog.setMessage("正在充值中...");
			activity.progressDialog.show();
			activity.rechargeButton.setEnabled(false);
		} catch(Exception e) {
			// 忽略
		}
	}
	
	@Override
	protected String doInBackground(HttpResult... params) {
		String msg = "";
		HttpResult[] temp = params;
		try {
			// A null array, or a null first request, returns an empty string, which onPostExecute
			// turns into the 0001 message.
			if (params == null) {
				return msg; // 没有提交请求
			}
			
			/**
			 * 充值请求参数
			 */
			HttpResult request = temp[0];
			if (request == null) {
				return msg; // 没有提交请求
			}

			/**
			 * 上下文对象
			 */
			Context context = activity.context;
			HttpHandler handler = new HttpPostRequest(context);
			// The request handler is registered on the dialog before execute, so the dialog holds
			// it while the request runs.
			activity.progressDialog.setCallback(handler);
			
			/**
			 * 服务器响应结果
			 */
			HttpResult response = handler.execute(request, "?r=Pay/CardPay");
			if (response == null) {
				return "请求失败，服务器没有响应，请稍候重试"; // 服务器没有响应
			}
			int errorCode = response.getStatusCode();
			if (errorCode == 200) { // 状态码返回正常
				JSONObject json = response.getJson();
				if (json == null) {
					return "请求失败，服务器没有响应，请稍候重试"; // 服务器没有响应
				}
				/**
				 * 错误编号
				 */
				errorCode = json.optInt("ret", -1);
				switch (errorCode) {
				case 00: // 请求成功
					JSONObject data = json.optJSONObject("data");
					// Success with no data object, or with an empty p2_Order, leaves msg empty,
					// and the result then shows as the 0001 message.
					if (data == null) {
						return msg;
					}
					
					/**
					 * 订单号
					 */
					String orderNo = data.optString("p2_Order");
					
					/**
					 * 请求充值结果
					 */
					if (!"".equals(orderNo)) {	
						msg = CardActivity.queryOrderStatus(activity, orderNo);
					}
					break;
				default:
					/**
					 * 错误消息
					 */
					msg = json.optString("msg");
					// The server's own msg text is preferred; a message is derived from the error
					// code only when that text is blank.
					if (StringUtils.isBlank(msg)) {
						return StringUtils.getErrorMessage(json, errorCode);
					}
					break;
				}
			} else {
				return HttpHandler.errorMessage(errorCode);
			}
		} catch (UnknownHostException e) {
			return "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			return ApiConstants.requestErrorText;
		} catch (NetException e) {
			return msg;
		} catch (IOException e) {
			return getErrorMessage(e);
		} catch (Exception e) {
			return ApiConstants.requestErrorText;
		}
		return msg;
	}
	
	/**
	 * 获取错误消息
	 * 
	 * @param throwable
	 * @return
	 */
	protected String getErrorMessage(Throwable throwable) {
		if (throwable instanceof SocketTimeoutException
				|| throwable instanceof ConnectTimeoutException) {
			return "连接服务器超时，请确认网络正常（错误代码：0005）";
		} else {
			return "无法连接，请确认网络正常（错误代码：0004）";
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		try {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.rechargeButton.setEnabled(true);
			
			// cancelPolling runs for every result, whether it succeeded or not.
			activity.cancelPolling();
			
			if (StringUtils.isBlank(result)) {
				result = "无法连接，请确认网络正常 （错误代码：0001）";
			}
			// Only the exact text OK counts as success.
			if (result.equals("OK")) {
				CardActivity.handlePayResult(activity, result);
			} else {
				CommonUtils.buildWarningDialog(activity.context, result);
			}
		} catch (Exception e) {
			return;
		} finally {
			// The dismissal is repeated here so the dialog is cleared even when an earlier step in
			// the try throws.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
		}
	}
	
}
