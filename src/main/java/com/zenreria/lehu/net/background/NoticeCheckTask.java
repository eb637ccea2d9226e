package com.zenreria.lehu.net.background;

import android.content.Context;

/**
 * Owner of the 去电显号 notice buttons (CallOutgoNoticeListener, EmptyClickListener); they read
 * only its context.
 */
final class NoticeCheckTask {
	Context context;

	NoticeCheckTask(Context context) {
		this.context = context;
	}
}
