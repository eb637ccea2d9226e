package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DismissAndOpenListener implements View.OnClickListener {

	private Dialog dialog;
	private Activity activity;
	private String title;
	private String content;

	DismissAndOpenListener(Dialog dialog, Activity activity, String title,
			String content) {
		this.dialog = dialog;
		this.activity = activity;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The dialog closes first, then a call dialog with title and content opens on the same
		// activity.
		CommonUtils.showCallDialog((Context) activity, title, content);
	}
}
