/*
 * Handles shipping-address payment messages on the UI thread, in the same way as CardHandler. Code
 * 20 starts MobileSecurePayer with the order string, 21 closes progress and shows the error text,
 * 2 resets the seconds counter and any other code updates the progress message.
 */
package com.zenreria.lehu.ui.recharge;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.alipay.MobileSecurePayer;
import com.zenreria.lehu.util.CommonUtils;

final class ShippAddressHandler extends Handler {
	
	private ShippAddressActivity activity;
	// 充值历时
	private int secondCount = 0;
	
	ShippAddressHandler(ShippAddressActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			String strPayParam = msg.obj.toString();
			
			// 构造支付对象
			MobileSecurePayer msp = new MobileSecurePayer();
			// 调用支付接口
			boolean pay = msp.pay(strPayParam, activity.handler, activity);
			// When pay returns false, the dialog is dismissed and the activity's dismissProgress
			// is also called.
			if (!pay) {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.dismissProgress();
				}
			}
			break;
		case 21:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.dismissProgress();
			}
			// msg.obj must be non-null here, since toString is called on it directly.
			CommonUtils.buildWarningDialog(activity, msg.obj.toString());
			break;
		case 2:
			secondCount = 0;
			break;
		default:
			if (activity.progressDialog != null) {
				// The count shown is the value before the increment, so the texts read 0, 1, 2
				// seconds after a reset.
				activity.progressDialog.setMessage("正在充值中(" + secondCount++ + "秒)...");
			}
			break;
		}
	}
}
