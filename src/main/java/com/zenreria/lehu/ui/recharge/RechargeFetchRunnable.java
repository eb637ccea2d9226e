/*
 * Worker started by RechargeActivity.refresh. After a one-second pause it reads the latest
 * favourite item from FavorTable and, if one exists, sends it to the activity's messageHandler to
 * be shown. Any error is printed and no message is sent.
 */
package com.zenreria.lehu.ui.recharge;

import android.os.Message;

import com.zenreria.lehu.bean.AdItem;
import com.zenreria.lehu.database.FavorTable;

final class RechargeFetchRunnable implements Runnable {

	private RechargeActivity activity;

	RechargeFetchRunnable(RechargeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		FavorTable favorTable = null;
		try {
			favorTable = new FavorTable(this.activity.context);
			AdItem infoAd = favorTable.findLatestFavor();
			if (infoAd != null) {
				Message msg = new Message();
				msg.obj = infoAd;
				activity.messageHandler.sendMessage(msg);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
