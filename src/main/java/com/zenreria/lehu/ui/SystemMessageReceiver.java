/*
 * Handles two custom broadcasts for MainActivity. A system-message broadcast with a non-blank key
 * opens PopupMessageActivity in a new task, forwarding key, message and itype. A charge broadcast
 * with a positive int key shows a dialog naming that many minutes earned. A null action or any
 * other action is ignored.
 */
package com.zenreria.lehu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 *监听系统消息 
 *
 */
final class SystemMessageReceiver extends BroadcastReceiver{
    
    private MainActivity activity;
    
    SystemMessageReceiver(MainActivity activity){
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action == null){
            return;
        }else if(action.equals("android.intent.action.LH_SYSTEM_MSG")){
            String key = intent.getStringExtra("key");
            String message = intent.getStringExtra("message");
            if(StringUtils.isBlank(key)){
                return;
            }else{
                // A null message becomes empty, so the popup always receives a string extra.
                if(message == null)
                    message = "";
                Intent launchIntent = new Intent();
                launchIntent.putExtra("key", key);
                launchIntent.putExtra("message", message);
                // PullAdvertiseThread sends itype as an int; the popup reads it as text ("0" = system).
                launchIntent.putExtra("itype", String.valueOf(intent.getIntExtra("itype", -1)));
                launchIntent.setClass(context, PopupMessageActivity.class);
                // NEW_TASK is needed because the context given to a receiver may not be an
                // Activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }else if(action.equals("android.intent.action.LH_APP_CHARGE")){
            // A missing key defaults to 0, so no dialog appears.
            int key = intent.getIntExtra("key", 0);
            if(key > 0){
                String awardMsg = "恭喜！您本次体验赚了" + key + "分钟乐呼话费。";
                CommonUtils.buildWarningDialog(context, awardMsg);
            }
        }
    }

}
