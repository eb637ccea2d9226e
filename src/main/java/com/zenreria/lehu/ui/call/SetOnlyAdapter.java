/*
 * Backs SetOnlyActivity's list, which holds two kinds of ContactInfo rows: contact rows, and
 * letter header rows marked by flag 1. The row count is cached when the list is set. getView
 * inflates a layout for each row kind and records each header's position in indexMap as that
 * header is drawn. getSectionPosition reads those positions, so it finds only headers that the map
 * was built with or that have been displayed.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.lehu.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class SetOnlyAdapter extends BaseAdapter {
   private SetOnlyActivity activity;

   /**
    * A cached size that only the constructor and setItems refresh. Changing the list elsewhere
    * leaves it stale.
    */
   private int count = 0;

   private ArrayList items = null;

   private LayoutInflater inflater;

   /**
    * Maps a sortKey string to a header position. getView writes into this same map object passed
    * by the caller.
    */
   private HashMap indexMap;

   public SetOnlyAdapter(SetOnlyActivity setOnlyActivity, Context context,
         ArrayList itemList, HashMap map) {
      this.activity = setOnlyActivity;
      this.items = itemList;
      this.count = (this.items == null ? 0 : this.items.size());
      inflater = LayoutInflater.from(context);
      this.indexMap = map;
   }

   public final int getSectionPosition(String key) {
      Integer ti = (Integer) indexMap.get(key);
      // Returns -1 for a letter that has no header.
      return ti == null ? -1 : ti.intValue();
   }
	
   @Override
   public final ContactInfo getItem(int position) {
      return items != null && position < count ? (ContactInfo) items
            .get(position) : null;
   }

   public final ArrayList getItems() {
      // A shallow copy, so the rows are still the same ContactInfo objects.
      return (ArrayList) items.clone();
   }

   public final void setItems(ArrayList list) {
      if (items != null) {
         // The old list object is emptied, not just dropped, so any other holder of it sees an
         // empty list.
         items.clear();
         items = null;
      }
      items = list;
      count = (items == null ? 0 : items.size());
   }

   @Override
    public final int getCount() {
        return count;
    }

   @Override
    public final long getItemId(int position) {
        return 0;
    }

   @Override
    public final int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1.
        return 2;
    }
   

   @Override
    public final int getItemViewType(int position) {
		int flagType = 0;
		if (items != null)
			flagType = ((ContactInfo) items.get(position)).flag;

		// Only flag 1 gives a header row; every other flag gives a contact row.
		return flagType == 1 ? 1 : 0;
    }
	
   @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
       int type = getItemViewType(position);	   
       // The list passes back only a convertView of the same view type, so the tag's holder class
       // matches type.
       if (convertView == null) {
          if (type == 0) {
             ContactViewHolder holder = new ContactViewHolder(this);
             convertView = inflater.inflate(R.layout.setonlyitem, null);
             holder.nameView = (TextView) convertView
                   .findViewById(R.id.tv_name);
             holder.avatarView = (ImageView) convertView
                   .findViewById(R.id.iv_image);
             convertView.setTag(holder);
          } else {
             LettersViewHolder letterHolder = new LettersViewHolder(this);
             convertView = inflater.inflate(R.layout.contact_letters_item,
                   null);
             letterHolder.lettersView = (TextView) convertView
                   .findViewById(R.id.tv_letters);
             convertView.setTag(letterHolder);
          }
       }
      
       ContactInfo contactInfo = (ContactInfo) items.get(position);
       if (type == 0) {
          ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
          holder.avatarView.setVisibility(contactInfo.iconVisibility);
          holder.nameView.setText(contactInfo.name);
       } else {
          LettersViewHolder letterHolder = (LettersViewHolder) convertView
                .getTag();
          letterHolder.lettersView.setText(String.valueOf(contactInfo.sortKey));

          // Records the header's position each time it is drawn.
          indexMap.put(String.valueOf(contactInfo.sortKey), new Integer(
                position));
       }
      
       return convertView;
    }
   
}
