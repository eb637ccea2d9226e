/*
 * Dialog button action for manual registration: it clears GuideActivity's registering state
 * through the handler's activity, then opens RegisterActivity through CommonUtils.openActivity
 * with no extras.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

/**
 *手动注册 
 *
 */
final class GuideManualRegClickListener implements DialogInterface.OnClickListener {
    
    private GuideRegisterHandler handler;
    
    GuideManualRegClickListener(GuideRegisterHandler handler) {
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        GuideActivity.clearRegistering(handler.activity);
        CommonUtils.openActivity(handler.activity, RegisterActivity.class, null, true);
    }

}
