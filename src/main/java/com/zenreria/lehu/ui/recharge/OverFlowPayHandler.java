/*
 * UI-thread handler for the add-on package payment flow. Code 20 starts MobileSecurePayer with the
 * order string, code 1 parses a payment result string, codes 7 and 21 close the pay dialog, 21
 * also shows an error, 2 resets the elapsed counter and any other code updates the dialog's
 * seconds text.
 */
package com.zenreria.lehu.ui.recharge;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.alipay.MobileSecurePayer;
import com.zenreria.lehu.alipay.PayResult;
import com.zenreria.lehu.alipay.PayUtils;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * 支付宝支付消息处理器
 * 
 * 
 */
final class OverFlowPayHandler extends Handler {
	
	/**
	 * 父Activity对象
	 */
	private OverFlowActivity activity;
	// 充值历时
	private int secondCount = 0;

	/**
	 * 构造支付宝支付消息处理器
	 * 
	 * @param activity
	 */
	OverFlowPayHandler(OverFlowActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Close callback
			if (activity.payDialog != null) {
				activity.payDialog.dismiss();
				OverFlowActivity.clearPayDialog(activity);
			}
			String strRet = msg.obj.toString();

			String msg_ = "支付失败,请重试！"; // 默认错误提示信息
			try {
				String memo = "memo=";
				int pos = strRet.indexOf(memo);
				// The memo text starts one character after memo= and ends one character before
				// ;result=, dropping a wrapping character on each side: memo={abc};result= gives
				// abc. If the markers are absent or out of order, the slice can throw, and the
				// catch shows msg_ as it was last set.
				msg_ = strRet.substring(pos + 1 + memo.length(),
						strRet.indexOf(";result=") - 1);
				if (StringUtils.isBlank(msg_)) {
					msg_ = "支付失败,请重试！";
				}

				PayResult payResult = new PayResult(strRet);
				// Success is decided by PayResult, not by the memo; the memo is shown only on
				// failure.
				if (payResult.isSuccess()) {
					OverFlowActivity.handlePayResult(activity, "OK");
				} else {
					PayUtils.showAlert(activity.context, "提示", msg_);
				}
			} catch (Exception e) {
				e.printStackTrace();
				PayUtils.showAlert(activity.context, "提示", msg_);
			}
			break;
		case 7:
			if (activity.payDialog != null) {
				activity.payDialog.dismiss();
				OverFlowActivity.clearPayDialog(activity);
			}
			break;
		case 20:
			String strPayParam = msg.obj.toString();

			// 构造支付对象
			MobileSecurePayer msp = new MobileSecurePayer();
			// 调用支付接口
			boolean pay = msp.pay(strPayParam, activity.handler, activity.context);
			// If the payer cannot start, the pay dialog is dismissed and cleared through
			// OverFlowActivity.clearPayDialog.
			if (!pay) {
				if (activity.payDialog != null) {
					activity.payDialog.dismiss();
					OverFlowActivity.clearPayDialog(activity);
				}
			}
			break;
		case 21:
			if (activity.payDialog != null) {
				activity.payDialog.dismiss();
				OverFlowActivity.clearPayDialog(activity);
			}
			String errmsg = msg.obj != null ? msg.obj.toString() : null;
			// A null or empty error text falls back to a generic order-creation failure message.
			if (errmsg == null || "".equals(errmsg)) {
				errmsg = "支付宝  订单生成失败，请稍候重试！";
			}
			CommonUtils.buildWarningDialog(activity.context, errmsg);
			break;
		case 2:
			secondCount = 0;
			break;
		default:
			if (activity.payDialog != null) {
				// Post-increment displays the count before advancing it: the first tick after a
				// reset shows 0.
				activity.payDialog.setMessage("正在充值中(" + secondCount++ + "秒)...");
			}
			break;
		}
	}
}
