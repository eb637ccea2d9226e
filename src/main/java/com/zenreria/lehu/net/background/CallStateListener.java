package com.zenreria.lehu.net.background;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A call updates the contacts provider (times_contacted), which fires ContactObserver.onChange
 * although no contact was edited. While the phone rings or is off hook the observer's
 * changeCount is raised, so that change sends no refresh broadcast.
 */
final class CallStateListener extends PhoneStateListener {
    private ContactObserver owner;

    CallStateListener(ContactObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            this.owner.changeCount++;
        }
    }
}
