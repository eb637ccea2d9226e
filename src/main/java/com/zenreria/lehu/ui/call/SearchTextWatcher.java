/*
 * Reacts to edits in the contact search box. Non-empty text clears the hint, shows the cancel
 * button and runs the adapter's filter. Empty text brings back the letter index and lets the
 * activity restore the full list through updateAdapter.
 */
package com.zenreria.lehu.ui.call;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenreria.lehu.net.background.ListLoaderThread;

final class SearchTextWatcher implements TextWatcher {
   private ContactsActivity activity;

   SearchTextWatcher(ContactsActivity activityArg) {
      activity = activityArg;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count,
         int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before,
         int count) {
      // 联系人排序字母索引列表
      if ((s.length() != 0 || ListLoaderThread.items == null)
            && ListLoaderThread.items != null && activity.letterIndex != null) {
         activity.letterIndex.setVisibility(View.GONE);
      }

      if (s.length() != 0) {
         activity.searchEdit.setHint("");
         activity.cancelButton.setVisibility(View.VISIBLE);
         String prefix = s.toString();
         if (activity.adapter != null) {
            // Filtering is asynchronous, and its results arrive through
            // ContactsFilter.publishResults.
            activity.adapter.getFilter().filter(prefix);
         }
      } else {
         if (activity.letterIndex != null) {
            activity.letterIndex.setVisibility(View.VISIBLE);
         }
         activity.updateAdapter();
      }
   }
}
