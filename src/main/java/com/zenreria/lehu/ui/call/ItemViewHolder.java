/*
 * Holds one InviteAdapter row's checkbox and name view, along with the adapter that created it.
 */
package com.zenreria.lehu.ui.call;

import android.widget.CheckBox;
import android.widget.TextView;

final class ItemViewHolder {
	private InviteAdapter owner;

	CheckBox checkBox;
	TextView nameView;

	ItemViewHolder(InviteAdapter inviteAdapter) {
		this.owner = inviteAdapter;
	}
}
