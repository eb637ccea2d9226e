package com.zenreria.lehu.net.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by LehuInitService for broadcasts of its own action: key 1010 starts and key 1011
 * stops watching the address book.
 */
final class ObserverSwitchReceiver extends BroadcastReceiver {
    private LehuInitService service;

    ObserverSwitchReceiver(LehuInitService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int key = intent.getIntExtra("key", 0);
        if (key == LehuInitService.STARTOBSERVER) {
            this.service.registerContactObserver();
        } else if (key == LehuInitService.STOPOBSERVER) {
            this.service.unregisterContactObserver();
        }
    }
}
