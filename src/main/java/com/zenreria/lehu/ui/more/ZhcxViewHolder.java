/*
 * Holder for one list row's views: the title, state, time and summary text views and the icon. The
 * fields are public for direct access.
 */
package com.zenreria.lehu.ui.more;

import android.widget.ImageView;
import android.widget.TextView;

public final class ZhcxViewHolder {
	public TextView title;
	public TextView state;
	public TextView time;
	public ImageView icon;
	public TextView summary;
	private ZhcxActivity activity;

	public ZhcxViewHolder(ZhcxActivity activity) {
		this.activity = activity;
	}

}
