/*
 * Adapts a list of ConfigBean entries for a spinner in BuyShowNumActivity. The closed spinner
 * shows each entry's name, but position 0 always shows a fixed gray prompt instead. The drop-down
 * picks one of two row layouts from each bean's max count, and getItem uses the same test to
 * return either the bean's slot or null.
 */
package com.zenreria.lehu.ui.more;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenreria.lehu.R;

import java.util.List;

final class AmountSpinnerAdapter extends BaseAdapter {

	/**
	 * Raw list in which every element is cast to ConfigBean, so an element of any other type fails
	 * with ClassCastException.
	 */
	private List items;

	private LayoutInflater inflater;

	private BuyShowNumActivity activity;

	public AmountSpinnerAdapter(BuyShowNumActivity activity, Context context,
			List items) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		ConfigBean configBean = (ConfigBean) items.get(position);
		// An entry with max count 7 yields null, so the caller gets no slot for it. Every other
		// entry returns getSlot().
		return configBean.getMaxCount() == 7?null:configBean.getSlot();
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		View view = null;
		ConfigBean configBean = (ConfigBean) items.get(position);
		// Max count 7 uses the app's amount_item layout, and every other entry uses the platform's
		// checked drop-down row. Neither branch reuses convertView, so each call inflates a new
		// row.
		if (configBean.getMaxCount()!=7) {
			view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
			text.setText(configBean.getName());
		} else {
			view = inflater.inflate(R.layout.amount_item, parent, false);
			TextView text = (TextView) view.findViewById(R.id.tv_amount);
			text.setText(configBean.getName());
		}
		return view;
	}

	public final View getView(int position, View newView, ViewGroup parent) {
		TextView tv;
		if (newView == null) {
			newView = inflater.inflate(android.R.layout.simple_spinner_item,
					parent, false);
			tv = (TextView) newView.findViewById(android.R.id.text1);
		} else {
			// A recycled view is cast straight to TextView because the root of simple_spinner_item
			// is itself the text1 TextView.
			tv = (TextView) newView;
		}
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// The bean at position 0 is never read. That slot always shows the fixed prompt instead of
		// a name.
		if (position != 0) {
			ConfigBean configBean = (ConfigBean) items.get(position);
			tv.setText(configBean.getName());
		} else {
			tv.setTextColor(activity.getResources().getColor(R.color.gray));
			tv.setText("请选择去电显号套餐");
		}
		return newView;
	}

}
