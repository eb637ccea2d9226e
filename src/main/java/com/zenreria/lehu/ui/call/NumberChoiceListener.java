/*
 * Maps a tapped row in the number chooser dialog to the ContactInfo at the same index and adds
 * that name and number to the invite screen.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

import java.util.List;

/**
 * 号码选择监听
 */
final class NumberChoiceListener implements DialogInterface.OnClickListener {

	private InviteActivity activity;
	private List numbers; // 需要选择号码

	NumberChoiceListener(InviteActivity activity, List numbers) {
		this.activity = activity;
		this.numbers = numbers;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContactInfo info = (ContactInfo) numbers.get(which);
		if (info != null) {
			activity.addInviteView(info.name, info.phoneNumber);
		}
	}
}
