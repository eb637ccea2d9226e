/*
 * Holds the name text and avatar image of one contact row, so a recycled row is reused without
 * another lookup.
 */
package com.zenreria.lehu.ui.call;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
   TextView nameView;

   ImageView avatarView;

   private SetOnlyAdapter adapter;

   ContactViewHolder(SetOnlyAdapter theAdapter) {
      adapter = theAdapter;
   }
}
