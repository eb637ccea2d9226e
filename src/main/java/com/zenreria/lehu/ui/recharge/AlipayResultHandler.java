package com.zenreria.lehu.ui.recharge;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.alipay.MobileSecurePayer;
import com.zenreria.lehu.alipay.PayResult;
import com.zenreria.lehu.alipay.PayUtils;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * Alipay flow by message code. 20 starts payment, 1 carries the result, 7 closes the dialog, 21
 * reports an order failure, 2 resets the timer, and any other code ticks it.
 */
final class AlipayResultHandler extends Handler {

	private AlipayActivity activity;

	AlipayResultHandler(AlipayActivity activity) {
		this.activity = activity;
	}

	private int secondCount = 0;

	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			if (this.activity.payDialog != null) {
				this.activity.payDialog.dismiss();
				AlipayActivity.clearPayDialog(this.activity);
			}

			String result = msg.obj.toString();
			// Shown when the answer has no memo to show (an error text instead of a pay result).
			String prompt = "支付失败,请重试！";
			try {
				String memo = "memo=";
				// For "resultStatus={9000};memo={ok};result={...}", "memo=" is at 20, so the start
				// is 21+5=26. ";result=" is at 29, so the end is 28, and the text is "ok". A
				// missing marker makes substring throw, and the catch shows the default text.
				int indexMemo = result.indexOf("memo=") + 1;
				// text between "memo={" and "};result="
				prompt = result.substring(indexMemo + memo.length(), result.indexOf(";result=") - 1);
				// An empty memo falls back to a default failure message.
				if (StringUtils.isBlank(prompt)) {
					prompt = "支付失败,请重试！";
				}

				// Success is decided by PayResult, not by the memo text.
				PayResult payResult = new PayResult(result);
				boolean isPaySuccess = payResult.isSuccess();

				if (isPaySuccess) {
					AlipayActivity.onPayResult(this.activity, "OK");
				} else {
					PayUtils.showAlert(this.activity.context, "提示", prompt);
				}
			} catch (Exception e) {
				e.printStackTrace();
				PayUtils.showAlert(this.activity.context, "提示", prompt);
			}
			break;

		case 7:

			if (this.activity.payDialog != null) {
				this.activity.payDialog.dismiss();
				AlipayActivity.clearPayDialog(this.activity);
			}
			break;

		case 21:

			if (this.activity.payDialog != null) {
				this.activity.payDialog.dismiss();
				AlipayActivity.clearPayDialog(this.activity);
			}

			// A null or empty obj uses the default order-failure text.
			if (msg.obj != null && !"".equals(msg.obj.toString())) {
				String uiPrompt = msg.obj.toString();
				CommonUtils.buildWarningDialog(this.activity.context, uiPrompt);
			} else {
				CommonUtils.buildWarningDialog(this.activity.context, "支付宝  订单生成失败，请稍候重试！");
			}
			break;

		case 20:

			String uiPrompt = msg.obj.toString();
			MobileSecurePayer msp = new MobileSecurePayer();
			// Results come back through the Alipay panel's uiHandler. The dialog is closed here
			// only when pay() returns false.
			boolean bRet = msp.pay(msg.obj.toString(), this.activity.uiHandler,this.activity.context);
			if (!bRet) {
				if (this.activity.payDialog != null) {
					this.activity.payDialog.dismiss();
					AlipayActivity.clearPayDialog(this.activity);
				}
			}
			break;

		case 2:
			// Reporting the count resets it for the next payment.
			String timeLog = "================================>本次充值所耗时间：" + this.secondCount + "s";
			this.secondCount = 0;
			break;

		default:
			if (this.activity.payDialog != null) {
				// Each unlisted message adds one to the counter and shows it in the pay dialog.
				String message = "正在充值中(" + secondCount++ + "秒)...";
				this.activity.payDialog.setMessage(message);
			}
			break;
		}
	}
}
