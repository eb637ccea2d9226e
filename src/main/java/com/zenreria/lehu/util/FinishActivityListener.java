/*
 * Dialog button handler that dismisses the dialog and then finishes the activity given at
 * construction, whichever button was pressed.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	private Activity activity;

	FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
}
