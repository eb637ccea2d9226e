/*
 * Dialog click handler that does nothing on a press; it holds its owning NoticeCheckTask but never
 * uses it.
 */
package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

final class EmptyClickListener implements android.content.DialogInterface.OnClickListener{
	private NoticeCheckTask owner;
	
	EmptyClickListener(NoticeCheckTask owner){
		this.owner = owner;
	}
	public void onClick(DialogInterface dialogInterface, int i) {
				
	}

}
