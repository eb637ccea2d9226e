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
	public final void onClick(View paramView) {
		// The clicked view's tag must be a CallLogRecord; its key and message go to the detail
		// screen as "key" and "message".
		CallLogRecord avatarCache = (CallLogRecord) paramView.getTag();
		Intent intent = new Intent();
		intent.setClass(this.owner.context, CallLogDetailActivity.class);
		intent.putExtra("key", avatarCache.getPhoneNumber());
		intent.putExtra("message", avatarCache.getName());
		this.owner.context.startActivity(intent);
	}
}
