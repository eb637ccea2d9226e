/*
 * Handles the password-change outcome for XgmmActivity. The right button is made clickable again
 * first. For what 1000, the text in obj is shown as a warning; what 1001 saves the new password.
 */
package com.zenreria.lehu.ui.more;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

final class XgmmHandler extends Handler {

	private XgmmActivity activity;
	
	XgmmHandler(XgmmActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.rightButton.setClickable(true);
		if (message.what == 1000) {
			String msg = message.obj.toString();
			if (!StringUtils.isBlank(msg)) {
				CommonUtils.buildWarningDialog(activity, msg);
				// When arg1 is 2, focus moves to the old-password field, but only after a
				// non-blank warning and only if the field exists.
				if (message.arg1 == 2 && activity.oldPasswordEdit != null) {
					activity.oldPasswordEdit.requestFocus();
				}
			}
		} else if (message.what == 1001) {
			XgmmActivity.saveNewPassword(activity);
		}
	}

}
