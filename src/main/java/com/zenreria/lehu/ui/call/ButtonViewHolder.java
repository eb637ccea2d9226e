/*
 * Holds one ContactsAdapter row's title, icon and action button views, along with the adapter that
 * built it.
 */
package com.zenreria.lehu.ui.call;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ButtonViewHolder {
	private ContactsAdapter owner;

	TextView titleView;
	ImageView iconView;
	Button actionButton;

	ButtonViewHolder(ContactsAdapter contactsAdapter) {
		this.owner = contactsAdapter;
	}
}
