/*
 * Receives the one-key registration result and updates GuideActivity. Every message first clears
 * the registering state. A what of 27 or 16 stores obj as the phone number with a fixed password
 * and finishes registration, and 30 shows obj as a warning. Any other code shows a dialog whose
 * buttons retry or switch to manual registration.
 */
package com.zenreria.lehu.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CommonUtils;

/**
 *接收一键注册消息 
 */
final class GuideRegisterHandler extends Handler{
    
    /**
     * Package-visible so the two dialog listeners can reach the activity through this handler.
     */
    final GuideActivity activity;
    
    GuideRegisterHandler(GuideActivity activity){
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final Object obj = msg.obj;
        GuideActivity.clearRegistering(activity);
        switch (msg.what) {
            // Cases 27 and 16 are both treated as success. obj becomes phoneNumber, so it must be
            // non-null here.
            case 27:
                activity.phoneNumber = obj.toString();
                activity.password = "198708";
                activity.finishRegistration();
                break;
            case 16:
                activity.phoneNumber = obj.toString();
                activity.password = "198708";
                activity.finishRegistration();
                break;
                
            case 30:
                // Case 30 also needs a non-null obj, and its text is shown unchanged.
                String error = obj.toString();
                CommonUtils.buildWarningDialog(activity, error);
                break;
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("温馨提示");
                builder.setIcon(R.drawable.dialogicon);
                builder.setMessage("一键注册失败，非常抱歉，建议您使用手动方式进行注册，注册成功即可获得话费赠送！");
                // Both listeners receive this handler and read the activity from it.
                builder.setPositiveButton("重试", new GuideRetryClickListener(this));
                builder.setNegativeButton("手动注册", new GuideManualRegClickListener(this));
                builder.create().show();
            
                break;
        }
        super.handleMessage(msg);
    }

}
