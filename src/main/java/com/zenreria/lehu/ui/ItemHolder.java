/*
 * Holds one list row's layout, its detail and date text views, and the adapter that owns the row.
 */
package com.zenreria.lehu.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义List<br/>
 * 装载list数据类
 */
final class ItemHolder {
	/** list每行数据承载布局 */
	LinearLayout layout;
	TextView detailView;
	TextView dateView;

	private MessageListAdapter adapter;

	ItemHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
