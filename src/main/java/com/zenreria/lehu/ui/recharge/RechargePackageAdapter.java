/*
 * Spinner adapter over a raw list of RechargeAmount entries. In the drop-down, entries of type 7
 * use the custom amount_item row, and getItem returns null for them so they cannot be selected;
 * other entries use the platform drop-down row. The closed spinner shows the name in gray, centred
 * text, and position 0 always shows a fixed choose-a-package prompt.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.RechargeAmount;

import java.util.List;

public final class RechargePackageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	public RechargePackageAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final int getCount() {
		// A null list counts as empty, so a spinner built before the packages arrive shows no
		// rows.
		return this.items == null ? 0 : items.size();
	}

	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (items == null) {
			return convertView;
		}

		RechargeAmount amount = (RechargeAmount) items.get(position);

		if (amount.getType() != 7) { // spinner item
			// Drop-down rows are inflated fresh on each call, whatever convertView holds.
			View dropdownItem = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			CheckedTextView text = (CheckedTextView) dropdownItem.findViewById(android.R.id.text1);
			text.setText(amount.getName());
			return dropdownItem;

		} else {
			View customItem = inflater.inflate(R.layout.amount_item, parent, false);
			TextView text = (TextView) customItem.findViewById(R.id.tv_amount);
			text.setTextColor(inflater.getContext().getResources().getColor(R.color.gray));
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setText(amount.getName());
			return customItem;
		}
	}

	public final Object getItem(int position) {
		if (items == null) {
			return null;
		}

		// entries of type 7 cannot be selected
		RechargeAmount amount = (RechargeAmount) items.get(position);
		// A null return is what makes CardItemSelectedListener send the spinner back to position
		// 0.
		return amount.getType() == 7 ? null : amount;
	}

	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (items == null) {
			return convertView;
		}

		TextView textView = null;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			textView = (TextView) view.findViewById(android.R.id.text1);
		} else {
			view = convertView;
			// A recycled view can be cast straight to TextView because the root of
			// simple_spinner_item is the text1 TextView.
			textView = (TextView) convertView;
		}

		textView.setTextColor(inflater.getContext().getResources().getColor(R.color.gray));
		textView.setGravity(Gravity.CENTER_VERTICAL);

		// Position 0 is the placeholder row RechargeSuiteLoader puts first.
		if (position == 0) {
			textView.setText("请选择充值套餐");
		} else {
			RechargeAmount t = (RechargeAmount) items.get(position);
			// The entry's name is read only for positions after 0, so the first entry's name never
			// appears in the closed spinner.
			textView.setText(t.getName());
		}

		return view;
	}
}
