/*
 * Shows tip HTML on GuideActivity and saves it: only a String[] with at least one element is used,
 * and its first element is rendered into tipsView and written to tipsFileName through
 * DataFileStore. Any other obj is ignored.
 */
package com.zenreria.lehu.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.zenreria.lehu.net.background.DataFileStore;

/**
 * GuideActivity (一键注册) ui操作:显示并保存提示Html
 */
final class OneKeyRegHtmlHandler extends Handler {
	private GuideActivity oneKeyRegActivity;

	OneKeyRegHtmlHandler(GuideActivity oneKeyRegActivity) {
		this.oneKeyRegActivity = oneKeyRegActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof String[]) {
			String[] params = (String[]) obj;
			if (params.length > 0 ) {
				String html = params[0];
				oneKeyRegActivity.tipsView.setText(Html.fromHtml(html));
				DataFileStore.writeFile(oneKeyRegActivity, oneKeyRegActivity.tipsFileName, html);
			}
		}
	}
}
