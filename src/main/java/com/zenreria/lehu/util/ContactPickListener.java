/*
 * Maps a tapped row of the number-choice dialog back to its ContactInfo and opens the call dialog
 * with that number and name.
 */
package com.zenreria.lehu.util;

import android.content.Context;
import android.content.DialogInterface;

import com.zenreria.lehu.ui.call.ContactInfo;

import java.util.List;

/**
 * Row of the "选择拨打号码" list: opens the call dialog for the picked number.
 */
final class ContactPickListener implements DialogInterface.OnClickListener {
	private List list;
	private Context context;

	ContactPickListener(List list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the row index, so list must be in the same order as the dialog's items.
		ContactInfo info = (ContactInfo) list.get(which);
		CommonUtils.showCallDialog(context, info.phoneNumber, info.name);
	}
}
