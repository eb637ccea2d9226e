/*
 * Fills the call log screen's list with contact search matches, drawing each row from
 * CallLogActivity.searchResults at its position. getFilter hands out a single ContactSearchFilter
 * bound to this adapter. Rows are recycled through a CallLogViewHolder stored in the row's tag.
 * Each match's type decides which of its fields go to CallLogFormatter and whether the formatted
 * text lands on the phone line or the second line.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CallLogFormatter;
import com.zenreria.lehu.util.StringUtils;

/**
 * Row count and items come straight from CallLogActivity.searchResults, so that list must change on
 * the UI thread before the adapter is notified.
 */
final class ContactSearchAdapter extends BaseAdapter implements Filterable {
	/**
	 * Not private; holds the activity whose searchResults and listView every method reads.
	 */
	final CallLogActivity activity;
	private Context context;
	private LayoutInflater inflater;
	private ContactSearchFilter filter;

	public ContactSearchAdapter(CallLogActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		// Inflater fetched once and reused for every new row.
		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return activity.searchResults.size();
	}

	/**
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public final Filter getFilter() {
		// One filter per adapter, so the searches of successive keystrokes run and publish in order.
		if (filter == null) {
			filter = new ContactSearchFilter(this);
		}
		return filter;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return this.activity.searchResults.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		// Position doubles as id, so ids shift whenever the filtered list changes.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		// With the list hidden no row is built; a null convertView is then returned as null.
		if (activity.listView.getVisibility() != View.GONE) {
			CallLogViewHolder viewHolder;
			// Only a freshly inflated row runs the three findViewById lookups; a recycled row
			// reuses the holder kept in its tag.
			if (convertView == null) {
				viewHolder = new CallLogViewHolder();
				// Inflated without a parent, so layout params on the row's root are not applied.
				contentView = inflater.inflate(R.layout.contact_search_item, null);
				viewHolder.nameView = ((TextView) contentView.findViewById(R.id.tv_name));
				viewHolder.phoneView = ((TextView) contentView.findViewById(R.id.tv_contact_pn));
				viewHolder.extraView = ((TextView) contentView.findViewById(R.id.tv_contact_name_pinyin));
				contentView.setTag(viewHolder);
			} else {
				// convertView must be a row built by this adapter, or the cast of its tag fails.
				viewHolder = (CallLogViewHolder) convertView.getTag();
			}
			// Unchecked cast: every searchResults entry must be a ContactInfo.
			ContactInfo contact = (ContactInfo) activity.searchResults.get(position);
			// Falls back to the phone number when the name is empty.
			viewHolder.nameView.setText(StringUtils.isBlank(contact.name) ? contact.phoneNumber : contact.name);
			// Set here and again in every switch branch; type 3 then overwrites it with formatted
			// text.
			viewHolder.phoneView.setText(contact.phoneNumber);
			// type picks which fields feed the second line; types 4 and 5 pass fixed types 2 and 0
			// to the formatter, and ContactInfo's 8 takes the default.
			switch (contact.type) {
				// Types 0 and 1 pass initials, pinyin and initialsDigits, and forward their own
				// type to the formatter.
				case 0:
				case 1:
					viewHolder.phoneView.setText(contact.phoneNumber);
					viewHolder.extraView.setText(CallLogFormatter.formatCallLog(contact.initials, contact.pinyin, contact.searchText, contact.initialsDigits, contact.type));
					break;
				// Type 2 formats the full pinyin against pinyinDigits, with no second text.
				case 2:
					viewHolder.phoneView.setText(contact.phoneNumber);
					viewHolder.extraView.setText(CallLogFormatter.formatCallLog(contact.pinyin, null, contact.searchText, contact.pinyinDigits, contact.type));
					break;
				case 3:
					// Type 3 formats the phone line itself and shows pinyin unchanged.
					viewHolder.phoneView.setText(CallLogFormatter.formatCallLog(contact.phoneNumber, null, contact.searchText, null, contact.type));
					viewHolder.extraView.setText(contact.pinyin);
					break;
				// Type 4 applies the type-2 formatting to altPinyin and altDigits.
				case 4:
					viewHolder.phoneView.setText(contact.phoneNumber);
					viewHolder.extraView.setText(CallLogFormatter.formatCallLog(contact.altPinyin, null, contact.searchText, contact.altDigits, 2));
					break;
				// Type 5 applies the type-0 formatting to altInitials, altPinyin and altDigits.
				case 5:
					viewHolder.phoneView.setText(contact.phoneNumber);
					viewHolder.extraView.setText(CallLogFormatter.formatCallLog(contact.altInitials, contact.altPinyin, contact.searchText, contact.altDigits, 0));
					break;
				// Any other type shows plain pinyin with no formatting.
				default:
					viewHolder.phoneView.setText(contact.phoneNumber);
					viewHolder.extraView.setText(contact.pinyin);
			}
		}
		return contentView;
	}
}
