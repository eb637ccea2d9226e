package com.zenreria.lehu.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenreria.lehu.ui.call.CallWaitingActivity;

final class CallWaitingListener implements View.OnClickListener {
	private String phoneNum;
	private String name;
	private Context context;
	private Dialog dialog;

	CallWaitingListener(String phoneNum, String name, Context context,
			Dialog dialog) {
		this.phoneNum = phoneNum;
		this.name = name;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The number goes under "key" and the name under "message". The dialog closes only after
		// the start returns, so an exception leaves it open.
		Bundle args = new Bundle();
		args.putString("key", phoneNum);
		args.putString("message", name);
		CommonUtils.startActivity(context, CallWaitingActivity.class, args);
		dialog.dismiss();
	}
}
