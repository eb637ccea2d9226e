/*
 * Click handler for the number chooser built by PhoneNumberDialogListener. It keeps the
 * ContactsActivity and the same list of ContactInfo entries whose phoneNumber values labelled the
 * rows.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

import java.util.ArrayList;

final class PhoneNumberItemListener implements DialogInterface.OnClickListener {
	private ContactsActivity activity;
	private ArrayList phoneNumbers;
	
	PhoneNumberItemListener(ContactsActivity activity, ArrayList phoneNumbers) {
		this.activity = activity;
		this.phoneNumbers = phoneNumbers;
	}
	
	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int i = phoneNumbers.size();
	}
}
