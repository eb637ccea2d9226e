package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

/**
 * Cancel button listener. It does nothing itself, so the dialog simply closes the way it does by
 * default.
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * 购买去电显示类。
     */
    private BuyShowNumActivity activity;

    /**
     * 取消按钮监听器类构造函数。
     * 
     * @param activity 购买去电显示类
     */
    CancelDialogClickListener(BuyShowNumActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 点击后不做任何处理。
     * 
     * @param dialog DialogInterface
     * @param which int
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
