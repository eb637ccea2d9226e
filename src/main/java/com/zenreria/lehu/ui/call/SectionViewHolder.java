package com.zenreria.lehu.ui.call;

import android.widget.TextView;

/**
 * Holds the letter view of a section row for its ContactsAdapter.
 */
final class SectionViewHolder {

   TextView letterView;

   private ContactsAdapter owner;

   SectionViewHolder(ContactsAdapter theOwner) {
      owner = theOwner;
   }
}
