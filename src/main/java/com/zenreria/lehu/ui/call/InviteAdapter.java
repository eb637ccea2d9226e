/*
 * Shows the invite screen's sectioned contact list. Entries with flag 1 are letter headers; all
 * other entries are contacts with a check box. The list and its count are fixed when the adapter
 * is built. indexMap maps a letter to its header position for getLetterPosition and is updated as
 * headers are drawn. Checked state comes from the activity's selectedViews, keyed by phone number.
 * Visible check boxes are registered in phoneCheckBoxes and get an InviteCheckListener.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenreria.lehu.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class InviteAdapter extends BaseAdapter {
  private ArrayList items;
  private int count;
  private LayoutInflater inflater;
  private HashMap indexMap;
  private InviteActivity activity;

  public InviteAdapter(InviteActivity activity, Context context, ArrayList items, HashMap indexMap) {
    this.activity = activity;
    this.items = items;
    // The count is read once here, so getCount does not follow later changes to items.
    count = this.items == null ? 0 : this.items.size();
    inflater = LayoutInflater.from(context);
    this.indexMap = indexMap;
  }

  /**
   * Returns -1 for a letter with no header, for example a letter no contact sorts under.
   */
  public final int getLetterPosition(String letter) {
    Integer integer = (Integer) indexMap.get(letter);
    return integer == null ? -1 : integer.intValue();
  }

  public final ContactInfo getItem(int position) {
    ContactInfo result = null;

    // A position at or past count yields null rather than throwing.
    if ((items != null) && (position < count)) result = (ContactInfo) items.get(position);

    return result;
  }

  public final int getCount() {
    return count;
  }

  public final long getItemId(int position) {
    // Every item reports id 0.
    return 0L;
  }

  public final int getItemViewType(int position) {
    int type = 0;

    if (items != null) {
      ContactInfo info = (ContactInfo) items.get(position);

      // Any flag other than 1 is treated as a contact row, type 0.
      if (info.flag == 1) type = info.flag;
    }

    return type;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    int itemViewType = getItemViewType(position);

    View view;
    // Recycled views match the row's type because getViewTypeCount declares two types and the list
    // recycles views per type.
    if (convertView == null) {
      if (itemViewType == 0) {
        ItemViewHolder holder = new ItemViewHolder(this);

        view = inflater.inflate(R.layout.inviteitem, null);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.checkBox = (CheckBox) view.findViewById(R.id.cb_check);
        view.setTag(holder);
      } else {
        TextViewHolder holder = new TextViewHolder(this);

        view = inflater.inflate(R.layout.contact_letters_item, null);
        holder.textView = (TextView) view.findViewById(R.id.tv_letters);
        view.setTag(holder);
      }

    } else {
      view = convertView;
    }

    ContactInfo item = (ContactInfo) items.get(position);

    if (itemViewType == 0) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();

      // Checked state is rebuilt from selectedViews on every bind, so a recycled box does not keep
      // a stale state.
      if (activity.selectedViews.get(item.phoneNumber) != null) {
        holder.checkBox.setChecked(true);
      } else {
        holder.checkBox.setChecked(false);
      }

      // The number 000000000000 and contacts with memberState 4 get no check box and are not put in
      // phoneCheckBoxes.
      if ("000000000000".equals(item.phoneNumber) || (item.memberState == 4)) {
        holder.checkBox.setVisibility(View.GONE);
      } else {
        holder.checkBox.setVisibility(View.VISIBLE);
        // Keyed by phone number, so the box bound most recently for a number replaces any earlier
        // one.
        activity.phoneCheckBoxes.put(item.phoneNumber, holder.checkBox);
      }

      holder.checkBox.setTag(item);

      holder.checkBox.setOnClickListener(new InviteCheckListener(activity));

      holder.nameView.setText(item.name);
    } else {
      TextViewHolder holder = (TextViewHolder) view.getTag();

      holder.textView.setText(String.valueOf(item.sortKey));

      // Each header records its position when drawn, which keeps getLetterPosition in step with
      // the rows actually shown.
      indexMap.put(String.valueOf(item.sortKey), Integer.valueOf(position));
    }

    return view;
  }

  public final int getViewTypeCount() {
    return 2;
  }
}
