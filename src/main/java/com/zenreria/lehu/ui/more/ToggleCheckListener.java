/*
 * Dialog button listener that inverts the check state of the OutgoActivity's openCheckBox, so a
 * checked box becomes unchecked and an unchecked one becomes checked.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ToggleCheckListener implements OnClickListener {

	private OutgoActivity activity;

	ToggleCheckListener(OutgoActivity outgoActivity) {
		this.activity = outgoActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.openCheckBox.setChecked(!activity.openCheckBox.isChecked());
	}
}
