package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

/**
 * 空白监听器类。
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{

    /**
     * 购买去电显示类。
     */
    private BuyShowNumActivity activity;

    /**
     * 空白监听器类构造函数。
     * 
     * @param activity 购买去电显示类
     */
    EmptyDialogClickListener(BuyShowNumActivity activity)
    {
        // The click handler is empty, so the button only closes the dialog in the way the dialog
        // itself does.
        this.activity = activity;
    }

    /**
     * 空白监听器事件方法。
     * 
     * @param dialog DialogInterface
     * @param which int
     */
    public final void onClick(DialogInterface dialog, int which)
    {

    }
}
