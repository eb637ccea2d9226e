/*
 * Handles password-recovery outcome messages for ForgetpwActivity. The submit button is made
 * clickable again first, whatever the outcome. For what 1000, the text in obj is shown in a
 * warning dialog unless it is blank; what 1001 saves the new password.
 */
package com.zenreria.lehu.ui.more;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * 处理提交忘记密码信息的请求。
 * 
 */
final class ForgetpwHandler extends Handler {

	private ForgetpwActivity activity;

	ForgetpwHandler(ForgetpwActivity activity) {
		this.activity = activity;		
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.submitButton.setClickable(true);
		if (message.what == 1000) {
			// 请求处理失败
			String msg = message.obj.toString();
			if (!StringUtils.isBlank(msg)) {
				CommonUtils.buildWarningDialog(activity, msg);
			}
		} else if (message.what == 1001) {
			// 请求处理成功
			ForgetpwActivity.saveNewPassword(activity);
		}
	}

}
