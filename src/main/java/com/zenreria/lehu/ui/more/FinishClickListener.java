/*
 * Closes the buy screen when the view it is attached to is clicked, by finishing
 * BuyShowNumActivity with no other cleanup.
 */
package com.zenreria.lehu.ui.more;

import android.view.View;

/**
 * 购买去电显示关闭监听器类。
 */
final class FinishClickListener implements View.OnClickListener
{

	/**
	 * 购买去电显示类。
	 */
	private BuyShowNumActivity activity;

	/**
	 * 购买去电显示关闭监听器类构造函数。
	 * 
	 * @param activity 购买去电显示类
	 */
	FinishClickListener(BuyShowNumActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 购买去电显示关闭功能。
	 */
	public final void onClick(View v)
	{
		activity.finish();
	}
}
