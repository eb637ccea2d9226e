/*
 * Handles a choice in a contact action dialog whose labels are held in items. The last label opens
 * a list of the contact's numbers. Any other label carries a number that is cut out of it and
 * either dialled directly or sent as a callback request, depending on the label's position.
 */
package com.zenreria.lehu.ui.call;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CommonUtils;

import java.util.ArrayList;

final class PhoneNumberDialogListener implements DialogInterface.OnClickListener {
	private ContactsActivity activity;
	private String[] items;
    private ArrayList phoneNumbers;
	
	PhoneNumberDialogListener(ContactsActivity activity, String[] items, ArrayList phoneNumbers) {
		this.activity = activity;
		this.items = items;
		this.phoneNumbers = phoneNumbers;
	}
	
	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		String str = items[which];
		if (which == items.length - 1) {
			ArrayList numbers = phoneNumbers;
			ContactsActivity context = activity;
			if (numbers != null) {
				int size = numbers.size();
				if (size == 1) {
                    ContactInfo temp = (ContactInfo) numbers.get(0);
                    if (temp != null) {
					}
				} else {
					// With more than one number, and also with an empty list, a chooser lists each
					// phoneNumber and hands the pick to PhoneNumberItemListener.
					String[] items = new String[size];
					for (int index = 0; index < size; index++) {
                        ContactInfo temp = (ContactInfo) numbers.get(index);
						items[index] = temp.phoneNumber;
					}
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
					dialogBuilder.setTitle("选择号码");
					dialogBuilder.setIcon(R.drawable.dialogicon);
					dialogBuilder.setItems(items, new PhoneNumberItemListener(context, numbers));
					AlertDialog dialog = dialogBuilder.create();
					dialog.show();
				}
			}
		} else if ((which + 1) % 2 == 0) {
			// substring(5, length - 1) drops the first five characters and the last one; a label
			// shorter than six characters throws StringIndexOutOfBoundsException.
			CommonUtils.callNumber(activity, str.substring(5, str.length() - 1));
		} else {
			CommonUtils.startCallBack(activity, str.substring(5, str.length() - 1), null);
        }
	}
}
