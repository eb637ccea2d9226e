/*
 * Dialog click handler that, on any button press, stores the config value "1" under key
 * isNotice_call_outgo through a ConfigDao built from the owning NoticeCheckTask's context.
 */
package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

import com.zenreria.lehu.database.ConfigDao;

final class CallOutgoNoticeListener implements android.content.DialogInterface.OnClickListener{
	private NoticeCheckTask owner;
	
	CallOutgoNoticeListener(NoticeCheckTask owner){
		this.owner = owner;
	}
	public void onClick(DialogInterface dialogInterface, int i) {
				
				ConfigDao configDao = new ConfigDao(this.owner.context);
				configDao.insertValue("isNotice_call_outgo", "1");
				
	}
	
}
