/*
 * Filters contacts for the adapter's search. performFiltering runs on Filter's worker thread: it
 * scans the shared ListLoaderThread.items with the lowercased constraint, collects each matching
 * contact once, and sorts the matches by type. publishResults runs on the UI thread and replaces
 * the adapter's list with the result. Matching writes into the contacts themselves, setting
 * searchText and, for phone matches, type.
 */
package com.zenreria.lehu.ui.call;

import android.widget.Filter;

import com.zenreria.lehu.net.background.ListLoaderThread;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class ContactsFilter extends Filter {
    
    private ContactsAdapter adapter;
    
    ContactsFilter(ContactsAdapter adapter){
        super();
        this.adapter = adapter;
    }
    
    @Override
    protected FilterResults performFiltering(final CharSequence filterString) {
        // Lowercased with the default locale. The name test below checks it against the name as
        // written, so the name "Ann" with "an" fails there and falls through to the initials and
        // pinyin tests.
        String constraint = filterString.toString().toLowerCase();
        FilterResults result = new FilterResults();
        ArrayList<ContactInfo> filteredItems = new ArrayList<ContactInfo>();

        for (ContactInfo contact : (List<ContactInfo>) ListLoaderThread.items) {
            // Every scanned contact gets the current constraint in searchText, whether it matches or
            // not.
            contact.searchText = constraint;
            // The first matching test wins, in this order: name, initials, pinyin, phone,
            // altPinyinDigits keys, altInitialsDigits keys.
            if (contact.name.toLowerCase().equals(constraint) || contact.name.contains(constraint)) {
                if (!filteredItems.contains(contact)) {
                    filteredItems.add(contact);
                }
            } else if (contact.initials.toLowerCase().contains(constraint) && !filteredItems.contains(contact)) {
                filteredItems.add(contact);
            } else if (contact.pinyin.toLowerCase().contains(constraint) && !filteredItems.contains(contact)) {
                filteredItems.add(contact);
            } else if (contact.phoneNumber.contains(constraint) && !filteredItems.contains(contact)) {
                // A phone match sets type to 3 on the shared contact. Nothing here resets it, so
                // the contact keeps type 3 in later searches and sorts after lower types.
                contact.type = 3;
                filteredItems.add(contact);
            } else {
                boolean isAlt = false;
                Set<String> altPinyins = contact.altPinyinDigits.keySet();
                for (String key : altPinyins) {
                    if (!StringUtils.isBlank(key) && key.toLowerCase().contains(constraint)) {
                        if (!filteredItems.contains(contact)) {
                            filteredItems.add(contact);
                            isAlt = true;
                        }
                        break;
                    }
                }
                if (!isAlt) {
                    Set<String> labels = contact.altInitialsDigits.keySet();
                    for (String label : labels) {
                        if (!StringUtils.isBlank(label)) {
                            // Only keys that contain a dash are tried, and only the part between
                            // the first dash and any next dash is matched: "ab-cd" tests "cd", and
                            // a key with no dash is skipped.
                            String[] labelandext = label.split("-");
                            if (labelandext != null && (labelandext.length > 1)) {
                                label = labelandext[1];
                                if (!StringUtils.isBlank(label) && label.toLowerCase().contains(constraint)) {
                                    if (!filteredItems.contains(contact)) {
                                        filteredItems.add(contact);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }

        int size = filteredItems.size();

        // 按type升序冒泡排序
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size - i - 1; j++) {
                if (filteredItems.get(j).type > filteredItems
                        .get(j + 1).type) {

                    ContactInfo temp = filteredItems.get(j + 1);
                    filteredItems.set(j + 1, filteredItems.get(j));
                    filteredItems.set(j, temp);
                }
            }
        }

        result.count = size;
        result.values = filteredItems;

        return result;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint,
            FilterResults results) {

        ArrayList<ContactInfo> values = (ArrayList<ContactInfo>) results.values;
        // Both branches install the result. A non-empty result redraws the rows, while an empty or
        // null one invalidates the list, which then reports a count of zero.
        if (values != null && values.size() > 0) {
            adapter.setItems(values);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setItems(values);
             adapter.notifyDataSetInvalidated();
        }
    }
}
