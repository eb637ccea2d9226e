/*
 * Closes the clicked dialog, then either resets the init service's update run count or restarts
 * the app, depending on the receiver's update mode.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

final class UpdateVersionNegativeListener implements DialogInterface.OnClickListener{
	
	private UpdateVersionReceiver receiver;
	private Context context;
	
	UpdateVersionNegativeListener(UpdateVersionReceiver receiver,final Context context){
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only mode 1 keeps the app running; every other mode value restarts it.
		if (receiver.updateMode == 1){
			LehuInitService.updateRunCount = 0;
		} else {
			CommonUtils.restartApp(this.context);
		}
	}

}
