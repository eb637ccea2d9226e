/*
 * Holds the letter view of a header row for reuse.
 */
package com.zenreria.lehu.ui.call;

import android.widget.TextView;

final class LettersViewHolder {

   TextView lettersView;

   private SetOnlyAdapter adapter;

   LettersViewHolder(SetOnlyAdapter theAdapter) {
      adapter = theAdapter;
   }
}
