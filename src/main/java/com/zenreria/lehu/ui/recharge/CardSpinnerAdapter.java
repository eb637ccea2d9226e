/*
 * Array adapter for CardActivity's string spinners that restyles the platform's default rows.
 * Drop-down rows get the list selector background, and the closed spinner's row gets gray,
 * vertically centred text.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenreria.lehu.R;

final class CardSpinnerAdapter extends ArrayAdapter {

	private CardActivity activity;

	CardSpinnerAdapter(CardActivity activity, Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		this.activity = activity;
	}

	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		View dropdown = super.getDropDownView(position, convertView, parent);
		dropdown.setBackgroundResource(R.drawable.resentcalllog_list_selector);
		return dropdown;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View item = super.getView(position, convertView, parent);
		// The cast holds because simple_spinner_item's text view has the id text1.
		TextView itemText = (TextView) item.findViewById(android.R.id.text1);
		itemText.setTextColor(getContext().getResources().getColor(R.color.gray));
		itemText.setGravity(Gravity.CENTER_VERTICAL);
		return item;
	}
}
