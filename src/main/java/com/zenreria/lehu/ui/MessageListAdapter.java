/*
 * Adapts a raw list of MessageItem objects to rows of the message list, keeping each row's views
 * in an ItemHolder stored in the row's tag. A null list counts as empty: getCount returns 0 and
 * getItem returns null. Each row shows the content parsed as HTML and the issue text, plus a
 * header background chosen by the item's new type.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.MessageItem;

import java.util.ArrayList;

/**
 *消息列表的适配器  
 *
 */
final class MessageListAdapter extends BaseAdapter{
    
    private MessageActivity activity;
    private ArrayList messages;
    private LayoutInflater inflater;
    /**
     * This is the last valid index, fixed at construction from the list size, or -1 for a null
     * list. Changes to the list after construction are not reflected here.
     */
    private int maxIndex;

    public MessageListAdapter(MessageActivity activity,Context context,
            ArrayList messages) {
        this.activity = activity;
        this.messages = messages;
        maxIndex = messages == null ? -1 : messages.size() - 1;
        inflater = LayoutInflater.from(context); 
    }

    public final int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public final Object getItem(int position) {
        // Positions past maxIndex give null instead of throwing. For example, with 3 messages
        // maxIndex is 2, so position 3 returns null.
        if (messages == null || position > maxIndex)
            return null;
        else
            return messages.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // Only a fresh view is inflated and gets its holder filled. A recycled view already
        // carries its holder in the tag.
        if (view == null) {
            ItemHolder itemHolder = new ItemHolder(this);
             view = inflater.inflate(R.layout.message_list_item, null);
             itemHolder.layout=(LinearLayout)view.findViewById(R.id.ll_msg_type);
             itemHolder.detailView = (TextView)view.findViewById(R.id.tv_msg_content);
             itemHolder.dateView = (TextView)view.findViewById(R.id.tv_msg_date);            
             view.setTag(itemHolder);
        } 
        // Unlike getItem, this indexes the list directly, so it needs a non-null list and an
        // in-range position.
        MessageItem message = (MessageItem) messages.get(position);
        ItemHolder itemHolder = (ItemHolder) view.getTag();
        itemHolder.detailView.setText(Html.fromHtml(message.getContent()));
        itemHolder.dateView.setText(message.getIssue());
        // A newType of 0 picks the system header background, and any other value picks the
        // new-message one.
        if(message.getNewType().intValue() == 0){
            itemHolder.layout.setBackgroundResource(R.drawable.msg_content_top_sys);
        }else{
            itemHolder.layout.setBackgroundResource(R.drawable.msg_content_top_new);
        } 
        return view;     
    }

}
