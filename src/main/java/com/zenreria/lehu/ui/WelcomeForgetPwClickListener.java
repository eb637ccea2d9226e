/*
 * Dialog button action that dismisses the dialog and opens ForgetpwActivity with a Bundle holding
 * the current user's phone number and a fixed flag of 9 under rigster_sigle.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.zenreria.lehu.ui.more.ForgetpwActivity;
import com.zenreria.lehu.util.CommonUtils;

/**
 *取回密码按钮的监听 
 *
 */
final class WelcomeForgetPwClickListener implements DialogInterface.OnClickListener {

    private WelcomeActivity activity;
    
    WelcomeForgetPwClickListener(WelcomeActivity activity){
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Bundle args = new Bundle();
        args.putInt("rigster_sigle", 9);
        // activity.user must be set before this click, because its phone number is read here.
        args.putString("curr_phone", activity.user.getPhoneNumber());
        CommonUtils.openActivity(activity, ForgetpwActivity.class, args, true);
    }

}
