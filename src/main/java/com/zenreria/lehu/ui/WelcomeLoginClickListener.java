/*
 * Dialog button action that switches to login. It dismisses the dialog, clears local data through
 * WelcomeActivity.clearLocalData, stores is_update_listen as 1 in ConfigDao, then opens
 * LoginActivity.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.CommonUtils;

/**
 * 欢迎界面登录按钮点击事件的监听
 * 
 */
final class WelcomeLoginClickListener implements DialogInterface.OnClickListener {

    private WelcomeActivity activity;
    
    WelcomeLoginClickListener(WelcomeActivity activity){
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WelcomeActivity.clearLocalData(activity);
        ConfigDao configDao = new ConfigDao(activity);
        configDao.insertValue("is_update_listen", "1");
        CommonUtils.openActivity(activity, LoginActivity.class, null, true);
    }
}
