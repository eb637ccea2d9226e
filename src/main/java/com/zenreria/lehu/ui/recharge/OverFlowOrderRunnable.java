/*
 * Creates an add-on package order on a worker thread and hands the result to the activity's
 * handler. It sends the request to Pay/CreateOrder, checks the HTTP status and then the ret code,
 * and on success assembles and signs an Alipay order string while storing partner, seller and key
 * in the shared static PayConfig. Whatever happens, the finally block sends one Message: what 20
 * with the signed string or what 21 with an error text.
 */
package com.zenreria.lehu.ui.recharge;

import android.os.Message;

import com.zenreria.lehu.alipay.PayConfig;
import com.zenreria.lehu.alipay.Signer;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接服务器，生成订单
 * 
 */
final class OverFlowOrderRunnable implements Runnable {
	
	/**
	 * Activity对象
	 */
	private OverFlowActivity activity;
	
	/**
	 * 网络请求对象
	 */
	private HttpResult request;
	
	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            Activity对象
	 * @param request
	 *            网络请求对象
	 */
	public OverFlowOrderRunnable(OverFlowActivity activity, HttpResult request) {
		this.activity = activity;
		this.request = request;
	}
	
	@Override
	public void run() {
		String info = null; // 支付信息
		String msg = "";    // 消息提示
		// Failure is the default code, so a null result from execute still sends what 21, with an
		// empty text.
		int what = 21;      // 消息编码
		
		HttpHandler handler = null;
		HttpResult result = null;
		try {
			handler = NetHandlerFactory.createHandler(activity.context);
			result = handler.execute(request, "?r=Pay/CreateOrder");
			if (result != null) {
				int stateCode = result.getStatusCode();
				if (stateCode == 200) { // 状态码返回正常
					/**
					 * 服务器响应内容
					 */
					JSONObject json = result.getJson();
					// A missing ret parses as -1; non-numeric text throws NumberFormatException,
					// which the catch below reports as the 0004 message.
					int errorCode = Integer.valueOf(json.optString("ret", "-1"));
					switch (errorCode) {
					case 0: // 请求成功
						JSONObject data = json.getJSONObject("c");
						/**
						 * 商家系统的订单号
						 */
						String orderID = data.optString("oid");

						/**
						 * 订单金额
						 */
						String fee = data.optString("fee");
						/**
						 * 通知URL
						 */
						String notifyUrl = data.optString("notifyUrl");
						
						/**
						 * 商品的标题
						 */
						String title = data.optString("title");
						
						/**
						 * 商品描述
						 */
						String sBody = data.optString("body");
						
						// These static assignments overwrite any values left by a previous order.
						PayConfig.partnerId = data.optString("partnerId");
						
						PayConfig.sellerId = data.optString("sellerId");
						
						/**
						 * RSA Key
						 */
						String rsaKey = data.optString("rsaKey");

						PayConfig.aliPayKey = data.optString("aliPayKey");
						
						// Builds key="value" pairs joined by &, with partner, seller,
						// out_trade_no, subject, body, total_fee and notify_url in that order,
						// using server values as they are.
						StringBuffer sb = new StringBuffer();
						sb.append("partner=\"" + PayConfig.partnerId + "\"");
						sb.append("&");
						sb.append("seller=\"" + PayConfig.sellerId + "\"");
						sb.append("&");
						sb.append("out_trade_no=\"" + orderID + "\"");
						sb.append("&");
						sb.append("subject=\"" + title + "\"");
						sb.append("&");
						sb.append("body=\"" + sBody + "\"");
						sb.append("&");
						sb.append("total_fee=\"" + fee + "\"");
						sb.append("&");
						sb.append("notify_url=\"" + notifyUrl + "\"");
						
						// 生成订单
						String signReq = Signer.sign(sb.toString(), rsaKey);
						// The signature covers only the fields built above; it is URL-encoded and
						// appended, followed by sign_type, after signing.
						info = sb.append("&sign=\"" + URLEncoder.encode(signReq) + "\"&sign_type=\"RSA\"").toString();
						what = 20;
						break;
					default:
						// 获取错误提示
						msg = StringUtils.getErrorMessage(json, errorCode);
						what = 21;
						break;
					}
				} else {
					msg = HttpHandler.errorMessage(stateCode); // 状态码返回错误
					what = 21;
				}
			}
		} catch (Exception e) {
			msg = getErrorMessage(e);
			what = 21;
		} finally {
			Message message = new Message();
			message.what = what;
			// obj carries the payment string only for code 20; every other case carries msg.
			message.obj = what == 20 ? info : msg;
			activity.handler.sendMessage(message);
		}
	}
	
	/**
	 * 获取错误消息
	 * 
	 * @param throwable
	 * @return
	 */
	protected String getErrorMessage(Throwable throwable) {
		// Timeouts give code 0005 and JSONException gives 0001, for example when c is absent; any
		// other exception, such as a null JSON body, gives 0004.
		if (throwable instanceof SocketTimeoutException
				|| throwable instanceof ConnectTimeoutException) {
			return "连接服务器超时，请确认网络正常（错误代码：0005）";
		} else if (throwable instanceof JSONException) {
			return "无法连接，请确认网络正常 （错误代码：0001）";
		} else {
			return "无法连接，请确认网络正常（错误代码：0004）";
		}
	}
	
}
