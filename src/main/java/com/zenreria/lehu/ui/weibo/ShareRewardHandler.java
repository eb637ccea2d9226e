/*
 * Turns a reply of the share-reward request into a warning dialog on the activity, using the
 * server's text when it is not blank and a built-in message otherwise.
 */
package com.zenreria.lehu.ui.weibo;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * Answer of ShareRewardTask: what 0 the minutes were credited, what 3 they were not; obj is the
 * server's message.
 */
final class ShareRewardHandler extends Handler {

	private ShareActivity activity;

	ShareRewardHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A null obj counts as blank; any other what value shows nothing.
		String text = msg.obj == null ? null : msg.obj.toString();
		if (msg.what == 0) {
			CommonUtils.buildWarningDialog(activity, StringUtils.isBlank(text) ? "分享成功，通话时长已赠送！" : text);
		} else if (msg.what == 3) {
			CommonUtils.buildWarningDialog(activity, StringUtils.isBlank(text) ? "分享赠送失败，请稍候重试！" : text);
		}
	}
}
