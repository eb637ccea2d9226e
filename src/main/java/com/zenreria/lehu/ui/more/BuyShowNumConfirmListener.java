/*
 * Confirm button of the purchase dialog; it passes the activity and its current selectedIndex to
 * the static BuyShowNumActivity.buyShowNum.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

/**
 * 购买去电显示对话框点击监听器类。
 */
final class BuyShowNumConfirmListener implements DialogInterface.OnClickListener
{

    /**
     * 购买去电显示类。
     */
    private BuyShowNumActivity activity;

    /**
     * 购买去电显示监听器类构造函数。
     * 
     * @param activity 购买去电显示类
     */
    BuyShowNumConfirmListener(BuyShowNumActivity activity)
    {
        // dialog and which are ignored, so every button this listener is set on triggers the
        // purchase.
        this.activity = activity;
    }

    /**
     * 对话框点击事件方法。
     * 
     * @param dialog DialogInterface
     * @param which int
     */
    public void onClick(DialogInterface dialog, int which)
    {
        // Buys the package of whatever choice selectedIndex holds at the moment of the click.
        BuyShowNumActivity.buyShowNum(activity, activity.selectedIndex);
    }
}
