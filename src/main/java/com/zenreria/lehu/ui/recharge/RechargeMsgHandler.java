/*
 * Shows the AdItem carried in msg.obj in RechargeActivity's message prompt and stores its id as
 * the tag that onClick passes on.
 */
package com.zenreria.lehu.ui.recharge;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenreria.lehu.bean.AdItem;

final class RechargeMsgHandler extends Handler {

	private RechargeActivity activity;

	RechargeMsgHandler(RechargeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// msg.obj is read as a non-null AdItem; RechargeFetchRunnable sends a message only when it
		// finds one.
		AdItem adItem = (AdItem) msg.obj;
		
		this.activity.msgPrompt.setVisibility(View.VISIBLE);
		this.activity.msgPrompt.setAdItem(adItem);
		
		this.activity.msgPrompt.setTag(""+adItem.getId());
	}
}
