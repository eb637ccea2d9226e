/*
 * Filters SetOnlyActivity's contact list as the search text changes. The first non-empty text
 * stores a snapshot of the adapter's items in activity.contacts, and every later change rebuilds
 * the adapter's items from that snapshot. Clearing the text brings back the full list through
 * refreshAdapter. Text with any non-ASCII character is matched against names; other text is
 * matched as an uppercased sourceTag prefix.
 */
package com.zenreria.lehu.ui.call;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

/**
 * 查询文本框编辑监听
 */
final class SetOnlySearchWatcher implements TextWatcher {

    private SetOnlyActivity activity;

    SetOnlySearchWatcher(SetOnlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Nothing happens until the adapter exists.
        if (activity.adapter != null) {
            // Clearing the text restores the letter bar and the full list.
            if (s.length() == 0 && activity.contacts != null) {
                if (activity.letterBar != null) {
                    activity.letterBar.setVisibility(View.VISIBLE);
                }

                // 去掉搜索过滤条件
                activity.refreshAdapter();
            } else {
                // 首次搜索内容
                if (activity.contacts == null) {
                    // 记录当前列表中的项
                    activity.contacts = activity.adapter.getItems();

                }
                // 进行搜索过滤
                if (activity.contacts != null) {
                    if (activity.letterBar != null) {
                        // The letter index is hidden while filtered results are shown.
                        activity.letterBar.setVisibility(View.GONE);
                    }
                    filterContacts(s.toString());

                }
            }

        }
    }

    @SuppressWarnings("unchecked")
    private void filterContacts(String text) {

        // 含非ASCII字符（如中文）时按名称匹配，否则按sourceTag前缀匹配
        boolean hasNonAscii = false;
        char ch;
        // Blank text skips the scan and is matched as an ASCII prefix.
        if (text != null && !text.trim().equals("")) {

            for (int index = 0, count = text.length(); index < count; index++) {

                ch = text.charAt(index);
                // Any character at or above U+0080 switches to substring matching on name; pure
                // ASCII input is matched as a sourceTag prefix.
                if (ch >= '\u0080') {
                    hasNonAscii = true;
                    break;
                }
            }
        }

        if (!hasNonAscii) {
            // ASCII input is uppercased, so "zh" is matched as the prefix "ZH".
            text = text.toUpperCase();
        }

        // A fresh list on each call, so filtering never changes the snapshot held in contacts.
        ArrayList items = new ArrayList();
        if (activity.contacts == null) {
            activity.adapter.setItems(items);
            activity.adapter.notifyDataSetChanged();

        } else {

            int count = activity.contacts.size();

            ContactInfo mContactInfo;
            for (int i = 0; i < count; i++) {
                mContactInfo = (ContactInfo) activity.contacts.get(i);
                // Rows without sourceTag never match, even when matching by name.
                if (mContactInfo.sourceTag == null) {
                    continue;
                }
                // Once loaded is set, only rows whose memberState is 4 are searched.
                if (activity.loaded) {
                    if (mContactInfo.memberState == 4) {
                        if (hasNonAscii) {
                            // Case-sensitive substring test, for example "张" matches the name
                            // "小张"; name must be non-null on every row that has a sourceTag.
                            if (mContactInfo.name.indexOf(text) != -1) {
                                items.add(mContactInfo);
                            }
                        } else {
                            // The tag side is not case-folded, so a sourceTag stored in lower case
                            // never matches ASCII input.
                            if (mContactInfo.sourceTag.startsWith(text)) {
                                items.add(mContactInfo);
                            }
                        }
                    }
                } else {
                    // Before loaded is set, memberState is ignored and every row with a sourceTag
                    // is a candidate.
                    if (hasNonAscii) {
                        if (mContactInfo.name.indexOf(text) != -1) {
                            items.add(mContactInfo);
                        }
                    } else {
                        if (mContactInfo.sourceTag.startsWith(text)) {
                            items.add(mContactInfo);
                        }
                    }

                }
            }

            // Every keystroke hands the adapter a new list holding only the matches.
            activity.adapter.setItems(items);
            activity.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Only afterTextChanged does any work; the other two TextWatcher callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
