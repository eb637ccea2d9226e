/*
 * Adapts a fixed List of SupperFreeBean objects to rows showing each bean's title and content. The
 * tag and the click listener are both set on the row view itself.
 */
package com.zenreria.lehu.ui.recharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.SupperFreeBean;

import java.util.List;

/**
 * Rows of the super-free package list. Each row's ll_title carries its SupperFreeBean as tag and
 * sends taps to OverFlowActivity.onClick.
 */
final class OverFlowAdapter extends BaseAdapter {

	private OverFlowActivity activity;
	/**
	 * Raw list read on each call; every element must be a SupperFreeBean.
	 */
	private List items;

	OverFlowAdapter(OverFlowActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflated against the parent without attaching it, so the row's layout params come
			// from the parent.
			row = LayoutInflater.from(activity.context).inflate(R.layout.recharge_overflow_item, parent, false);
			// The listener is set only on newly inflated rows; recycled rows already carry it.
			row.setOnClickListener(activity);
		}
		SupperFreeBean bean = (SupperFreeBean) items.get(position);
		((TextView) row.findViewById(R.id.tv_overflow_title)).setText(bean.getTitle());
		((TextView) row.findViewById(R.id.tv_overflow_content)).setText(bean.getContent());
		// The tag is reset on every bind, so a recycled row reports the bean it now shows, not the
		// one it was built for.
		row.setTag(bean);
		return row;
	}
}
