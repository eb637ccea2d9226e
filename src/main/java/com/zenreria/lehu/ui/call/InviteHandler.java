/*
 * Turns messages into progress visibility on the activity: what 0 hides the progress, what 1 shows
 * it, and any other value is ignored.
 */
package com.zenreria.lehu.ui.call;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class InviteHandler extends Handler {
    
    private InviteActivity activity;
    
    InviteHandler(InviteActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 0) {
            activity.setProgressVisible(View.GONE);

        } else if (msg.what == 1) {
            
            activity.setProgressVisible(View.VISIBLE);
        }
    }
    
}
