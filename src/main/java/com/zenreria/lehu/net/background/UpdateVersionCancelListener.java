/*
 * When the update dialog is cancelled, mode 1 only resets LehuInitService.updateRunCount, and any
 * other mode restarts the app through CommonUtils.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

final class UpdateVersionCancelListener implements DialogInterface.OnCancelListener{
	
	private UpdateVersionReceiver receiver;
	private Context context;
	
	UpdateVersionCancelListener(UpdateVersionReceiver receiver,final Context context){
		this.receiver = receiver;
		this.context = context;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if (receiver.updateMode == 1){
			LehuInitService.updateRunCount = 0;
		}else{
			CommonUtils.restartApp(this.context);
		}
		
	}

}
