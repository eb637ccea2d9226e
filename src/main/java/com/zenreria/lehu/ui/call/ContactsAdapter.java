/*
 * Backs a contact list that mixes contact rows and letter header rows, told apart by each item's
 * flag, where 1 marks a header. getView builds or reuses a row of the right kind. For contact rows
 * it binds the name, photo, visibility values and invite button. For headers it writes the
 * header's position into the shared letter map that getPositionOf and getVisibleCount read.
 * getFilter hands out a ContactsFilter, which replaces the whole list through setItems.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactsAdapter extends BaseAdapter implements Filterable {

    private ContactsActivity contactsActivity;
    private LayoutInflater inflater;
    /**
     * Cached size of items, kept in step by the constructor and setItems; getCount and getItem
     * rely on it rather than on the list.
     */
    private int itemCount;

    /**
     * Maps a letter string to the Integer position of its header row. It is the caller's map, not
     * a copy, so positions that getView writes are visible to the caller too.
     */
    private HashMap positionMap;
    private List items = new ArrayList();

    public ContactsAdapter(ContactsActivity contactsMainActivity,
                           Context context,
                            List items,
                           HashMap letterPositions)  {
        contactsActivity = contactsMainActivity;
        // The given items are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter, though the contact objects are shared.
        this.items.clear();
        this.items.addAll(items);
        itemCount = this.items == null ? 0 : this.items.size();
        inflater = LayoutInflater.from(context);
        positionMap = letterPositions;
    }

    /**
     * 获取非letter的条目数
     */
    public int getVisibleCount() {
        // The map holds one entry per distinct letter. For example, 30 items with 4 letters in the
        // map give 26 contact rows, and each letter getView adds raises the amount subtracted.
        return positionMap != null ? itemCount - positionMap.size() : itemCount;
    }

    public int getPositionOf(final String letter)  {
        final Object pos = positionMap.get(letter);
        return pos == null ? -1 : (Integer) pos;
    }

    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public ContactInfo getItem(int position) {
        return items != null && position < itemCount ? (ContactInfo) items.get(position) : null;
    }

    public int getItemViewType(int position) {
        if (items != null) {
            final ContactInfo item = (ContactInfo) items.get(position);
            final int itemType = item.flag;
            // 1 表示letter类型
            if (itemType == 1) {
                return itemType;
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // The two view types match the 0 and 1 from getItemViewType, so the list only passes
        // getView a convertView of the kind that position needs.
        return 2;
    }

    public void setItems(List newItems) {
        if (items != null) {
            // The previous list is emptied before it is dropped, so anyone else holding it sees it
            // empty; a null newItems leaves a count of zero.
            items.clear();
            items = null;
        }
        items = newItems;

        itemCount = items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View itemView = null;
        final int type = getItemViewType(position);
        // A convertView is reused as is, because the list recycles only views of the same type,
        // whose holder tag already matches.
        if (convertView == null) {
            if (type == 0) {
                // 非letter类型
                final ButtonViewHolder holder = new ButtonViewHolder(this);
                final View contactItemView = this.inflater.inflate(R.layout.contactitem, null);
                holder.titleView = (TextView) contactItemView.findViewById(R.id.tv_name);
                holder.actionButton = (Button) contactItemView.findViewById(R.id.bt_invite);
                holder.iconView = (ImageView) contactItemView.findViewById(R.id.iv_image);
                contactItemView.setTag(holder);
                itemView = contactItemView;
            } else {
                // Letter类型
                final SectionViewHolder holder = new SectionViewHolder(this);
                final View sectionItemView = this.inflater.inflate(R.layout.contact_letters_item, null);

                holder.letterView = (TextView) sectionItemView
                        .findViewById(R.id.tv_letters);
                sectionItemView.setTag(holder);
                itemView = sectionItemView;
            }
        } else {
            itemView = convertView;
        }

        final ContactInfo item = (ContactInfo) items.get(position);
        if (type == 0) {
            // 非letter类型
            final ButtonViewHolder holder = (ButtonViewHolder) itemView
                    .getTag();
            final byte[] buf = item.photo;
            // Decodes and rounds the contact's photo; if decoding yields no bitmap, the image view
            // is left unchanged.
            final Bitmap b = BitmapFactory.decodeByteArray(buf,0,buf.length);
            if(b!=null){
                final Bitmap roundBitmap = StringUtils.roundBitmap(b);
                if(roundBitmap != null){
                    holder.iconView.setImageBitmap(roundBitmap);
                }
                b.recycle();
            }

            // iconVisibility and memberState are used directly as View visibility values.
            holder.iconView.setVisibility(item.iconVisibility);
            holder.titleView.setText(item.name);
            holder.actionButton.setVisibility(item.memberState);
            // The button carries its contact as its tag, so the activity's single click handler
            // can tell which contact was pressed.
            holder.actionButton.setTag(item);
            holder.actionButton.setOnClickListener(contactsActivity);
        } else {
            // Letter类型
            final SectionViewHolder holder = (SectionViewHolder) itemView
                    .getTag();
            holder.letterView.setText(String.valueOf(item.sortKey));
            // Header positions are recorded as headers are bound, so getPositionOf only finds a
            // letter once its header has been bound or was in letterPositions.
            positionMap.put(String.valueOf(item.sortKey), new Integer(position));
        }
        return itemView;
    }

    public Filter getFilter() {
        return new ContactsFilter(this);
    }
}
