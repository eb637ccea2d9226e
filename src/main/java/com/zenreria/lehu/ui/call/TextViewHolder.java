/*
 * Holds one InviteAdapter row's text view along with its adapter.
 */
package com.zenreria.lehu.ui.call;

import android.widget.TextView;

final class TextViewHolder {
	private InviteAdapter owner;

	TextView textView;

	TextViewHolder(InviteAdapter inviteAdapter) {
		this.owner = inviteAdapter;
	}
}
