/*
 * Filters the shared contact cache in ListLoaderThread.items against the typed query and hands the
 * matches to the search list. performFiltering runs on Filter's worker thread and publishResults
 * runs on the UI thread. Each match gets a match type, and the list is sorted by that type; type 2
 * matches are then also sorted by where the query starts in their pinyin digits. The match fields
 * are written onto the shared ContactInfo objects themselves, so a later query overwrites what an
 * earlier one set.
 */
package com.zenreria.lehu.ui.call;

import android.view.View;
import android.widget.Filter;

import com.zenreria.lehu.net.background.ListLoaderThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class ContactSearchFilter extends Filter {
   /**
    * Adapter whose activity owns searchResults, listView and the empty view that publishResults
    * updates.
    */
   private ContactSearchAdapter owner;

   ContactSearchFilter(ContactSearchAdapter theOwner) {
      owner = theOwner;
   }

   @Override
   protected final FilterResults performFiltering(CharSequence search) {
      // The query is matched as a plain substring, with no trimming or case folding.
      String prefix = search.toString();
      FilterResults results = new FilterResults();
      // Duplicates are kept out by items.contains, which scans the whole list on every check.
      ArrayList items = new ArrayList();

      // Becomes true only when a type 2 match is added, and gates the matchIndex pass below.
      boolean lettersExist = false;
      // 联系人检索
      for (ContactInfo item : (List<ContactInfo>) ListLoaderThread.items) {
         // Every scanned item gets the current query in searchText, whether it matches or not.
         item.searchText = prefix;
         // A name match adds the item and skips every other check through continue.
         if (item.name.equals(prefix) || item.name.contains(prefix)) {
            if (!items.contains(item)) {
               items.add(item);
            }
            continue;
         }
         // Only the first matching check sets type: 0 exact initialsDigits, 1 partial
         // initialsDigits, 2 pinyinDigits, 3 phone number, 4 altPinyinDigits value, 5
         // altInitialsDigits value. A name match leaves type unchanged.
         if (item.initials.contains(prefix) && !items.contains(item)) {
            items.add(item);
         } else if (item.pinyin.contains(prefix) && !items.contains(item)) {
            items.add(item);
         } else if (item.initialsDigits.equals(prefix) && !items.contains(item)) {
            item.type = 0;
            items.add(item);
         } else if (item.initialsDigits.contains(prefix) && !items.contains(item)) {
            item.type = 1;
            items.add(item);
         } else if (item.pinyinDigits.contains(prefix) && !items.contains(item)) {
            // Type 2 is taken only when initialsDigits contains the query's first character.
            // matchIndex records where the query starts in pinyinDigits.
            char[] valueChars = item.initialsDigits.toCharArray();
            // Because this is an else-if chain, an item whose pinyinDigits contain the query never
            // reaches the phone or alternate checks, even if no character matches here. For
            // example, with initialsDigits "74", pinyinDigits "746" and query "46", the character
            // '4' is found, so the item gets type 2 with matchIndex 1. Later equal characters are
            // blocked by the contains check.
            for (char vChar : valueChars) {
               if (vChar == prefix.toCharArray()[0] && !items.contains(item)) {
                  item.type = 2;
                  item.matchIndex = item.pinyinDigits.indexOf(prefix);
                  items.add(item);
                  lettersExist = true;
               }
            }
         } else if (item.phoneNumber.contains(prefix)
               && !items.contains(item)) {
            item.type = 3;
            items.add(item);
         } else {
            boolean itemFound = false;
            // The first entry whose value contains the query wins, and break ends the scan.
            for (String key : (Set<String>) item.altPinyinDigits.keySet()) {
               String val = (String) item.altPinyinDigits.get(key);
               if (val.contains(prefix)
                     && !items.contains(item)) {
                  item.type = 4;
                  item.altPinyin = key;
                  item.altDigits = val;
                  items.add(item);
                  itemFound = true;
                  break;
               }
            }
            // Alternate initials are tried only when no alternate pinyin entry matched.
            if (!itemFound) {
               for (String key : (Set<String>) item.altInitialsDigits.keySet()) {
                  String val = (String) item.altInitialsDigits.get(key);
                  if (val.contains(prefix)
                        && !items.contains(item)) {
                     // Keys are read as "altInitials-altPinyin", split at '-'.
                     String[] parts = key.split("-");
                     item.type = 5;
                     item.altInitials = parts[0];
                     item.altPinyin = parts[1];
                     item.altDigits = val;
                     items.add(item);
                     break;
                  }
               }
            }
         }
      }

      // Bubble sort by ascending type. It swaps only on strictly greater, so equal types keep
      // their match order; for example, types [3,0,2] become [0,2,3].
      for (int i = 0; i < items.size(); i++) {
         for (int j = 0; j < items.size() - i - 1; j++) {
            if (((ContactInfo) items.get(j)).type > ((ContactInfo) items
                  .get(j + 1)).type) {
               ContactInfo ciTemp = (ContactInfo) items.get(j + 1);
               items.set(j + 1, items.get(j));
               items.set(j, ciTemp);
            }
         }
      }

      // After the type sort, type 2 items are contiguous. This pass orders them by matchIndex,
      // earliest match position first, and leaves other types in place.
      if (lettersExist) {
         for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < items.size() - i - 1; j++) {
               if (((ContactInfo) items.get(j)).type == 2
                     && ((ContactInfo) items.get(j + 1)).type == 2) {
                  // For example, two adjacent type 2 items with matchIndex 4 and 1 are swapped, so
                  // the one matching at position 1 comes first.
                  if (((ContactInfo) items.get(j)).matchIndex > ((ContactInfo) items
                        .get(j + 1)).matchIndex) {
                     ContactInfo l = (ContactInfo) items.get(j + 1);
                     items.set(j + 1, items.get(j));
                     items.set(j, l);
                  }
               }
            }
         }
      }

      // The count must match values, because publishResults reads only values.
      results.count = items.size();
      results.values = items;

      return results;
   }

   @Override
   protected final void publishResults(CharSequence constraint,
         FilterResults results) {
      // Each result replaces the previous keystroke's rows. Empty results show the empty view
      // instead.
      ArrayList tempFilterItems = (ArrayList) results.values;
      // Cleared in both branches, so an empty result also leaves no stale rows behind.
      owner.activity.searchResults.clear();
      if (tempFilterItems != null && tempFilterItems.size() > 0) {
         owner.activity.showingSearchResults = true;
         owner.activity.listView.setVisibility(View.VISIBLE);
         owner.activity.searchResults.addAll(tempFilterItems);
         // Hides the no-match view while rows are shown.
         CallLogActivity.updateNoNumberVisibility(owner.activity, View.GONE);
         owner.notifyDataSetChanged();
      } else {
         owner.activity.showingSearchResults = false;
         CallLogActivity.updateNoNumberVisibility(owner.activity, View.VISIBLE);
         // Invalidates rather than just notifying, because searchResults is now empty.
         owner.notifyDataSetInvalidated();
      }
   }
}
