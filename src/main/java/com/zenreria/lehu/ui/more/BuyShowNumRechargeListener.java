package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

import com.zenreria.lehu.LehuApplication;

/**
 * 充值按钮监听器类。
 */
final class BuyShowNumRechargeListener implements DialogInterface.OnClickListener
{

	/**
	 * 购买去电显示类。
	 */
	private BuyShowNumActivity activity;

	/**
	 * 充值按钮监听器类构造函数。
	 * 
	 * @param activity 购买去电显示类
	 */
	BuyShowNumRechargeListener(BuyShowNumActivity activity)
	{
		// 指定购买去电显示类
		this.activity = activity;
	}

	/**
	 * 充值按钮点击事件方法。
	 * 
	 * @param dialog DialogInterface
	 * @param which int
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		// 结束所有页面
		LehuApplication.finishAll();

		// 切换框架
		activity.frameManager.showFrame(3, null);

		// 关闭当前页面
		activity.finish();
	}
}
