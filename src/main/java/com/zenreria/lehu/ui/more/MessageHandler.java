/*
 * Message handler that passes a String[] of rules to OutgoActivity.updateRules, then saves them
 * through DataFileStore to the activity's rulesFileName, joined by its rulesDelimiter.
 */
package com.zenreria.lehu.ui.more;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.net.background.DataFileStore;

final class MessageHandler extends Handler {
	private OutgoActivity activity;

	MessageHandler(OutgoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Object object = msg.obj;
		// Any other obj, null included, is ignored.
		if(object instanceof String[]) {
			String[] rules = (String[]) object;
			OutgoActivity.updateRules(activity, rules);
			if(rules != null && rules.length > 0) { // 没有规则内容时就不再更新规则文件了
				StringBuffer sb = new StringBuffer();
				// The delimiter goes only between items, so rules a, b and c with a delimiter of ;
				// are written as a;b;c.
				for (int i=0; i<rules.length; i++) {
					sb.append(rules[i]);
					if (i != rules.length - 1) {
						sb.append(activity.rulesDelimiter);
					}
				}
				DataFileStore.writeFile(activity, activity.rulesFileName, sb.toString());
			}
		}
	}
}
