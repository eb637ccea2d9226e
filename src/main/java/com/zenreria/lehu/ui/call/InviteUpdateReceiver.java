/*
 * Reacts to the contact-update broadcast for InviteActivity and ignores other actions. When a
 * cache exists, it clears the cached contacts and resets the adapter. It then always reloads
 * contacts, even when there was no cache to clear.
 */
package com.zenreria.lehu.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InviteUpdateReceiver extends BroadcastReceiver {
	private InviteActivity activity;

	InviteUpdateReceiver(InviteActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.LH_APP_UPDATE_CONTACTScreen")) {
			if (activity.cachedContacts != null) {
				activity.cachedContacts.clear();
				InviteActivity.resetAdapter(activity);
			}
			activity.loadContacts();
		}
	}
}
