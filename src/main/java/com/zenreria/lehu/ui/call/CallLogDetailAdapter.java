/*
 * Shows call log detail rows through the stock SimpleAdapter binding: each entry's values under
 * the from keys fill the views with matching to ids in the calllogdetailitem layout, and getView
 * adds nothing to it.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.zenreria.lehu.R;

import java.util.List;

/**
 * 通话记录详情界面适配器
 */
final class CallLogDetailAdapter extends SimpleAdapter {

    private CallLogDetailActivity activity;

    CallLogDetailAdapter(CallLogDetailActivity activity,
            Context context,
            List data,
            String[] from,
            int[] to) {
        super(context, data, R.layout.calllogdetailitem, from, to);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

}
