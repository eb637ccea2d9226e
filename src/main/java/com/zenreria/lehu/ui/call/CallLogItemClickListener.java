package com.zenreria.lehu.ui.call;

import android.content.Intent;
import android.view.View;

import com.zenreria.lehu.model.CallLogRecord;

final class CallLogItemClickListener implements View.OnClickListener {
	private CallLogAdapter owner;

	CallLogItemClickListener(CallLogAdapter owner) {
		this.owner = owner;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		// The clicked view's tag must be an CallLogRecord; its number and name go to the detail
		// screen as "key" and "message".
		CallLogRecord callLog = (CallLogRecord) view.getTag();
		Intent intent = new Intent();
		intent.setClass(this.owner.context, CallLogDetailActivity.class);
		intent.putExtra("key", callLog.getPhoneNumber());
		intent.putExtra("message", callLog.getName());
		this.owner.context.startActivity(intent);
	}
}
