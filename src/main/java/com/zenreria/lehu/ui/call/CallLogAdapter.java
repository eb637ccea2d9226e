/*
 * Binds grouped call-log records to rows of the call-log list, reusing rows through a
 * CallLogViewHolder kept in each view's tag. A row shows the name or number, a bracketed repeat
 * count, the formatted call time and, when UserSession.isQueryCallerLoc is on, a caller location.
 * The location comes from the activity's locationMap, keyed by record id, or else a
 * CallerLocQueryTask is started with a CallLogLocationCallback. Clicks on the detail layout go to
 * CallLogItemClickListener, and the record is kept in that layout's tag.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.model.CallLogRecord;
import com.zenreria.lehu.net.background.CallerLocQueryTask;
import com.zenreria.lehu.util.StringUtils;

import java.util.List;

/**
 * Adapter for the grouped call log. Each item is a CallLogRecord holding number, name, id, repeat
 * count and call time.
 */
public final class CallLogAdapter extends BaseAdapter {
  final CallLogActivity callLogActivity;
  Context context;
  /**
   * Stored as given, with no copy, so getCount and getView read whatever the list holds at the
   * time.
   */
  private List items;
  private int layoutRes;
  private LayoutInflater inflater;

  public CallLogAdapter(CallLogActivity callLogActivity, Context context, List items) {
    this.callLogActivity = callLogActivity;
    this.context = context;
    this.items = items;
    layoutRes = R.layout.calllog_item;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public final int getCount() {
    return items.size();
  }

  public final Object getItem(int position) {
    return items.get(position);
  }

  /**
   * The position serves as the id, so ids are not stable when the list changes.
   */
  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    // While the list is GONE, nothing is bound and convertView is returned exactly as received.
    if (callLogActivity.listView.getVisibility() == View.GONE) {
      return convertView;
    }

    View view;
    CallLogViewHolder holder;

    if (convertView == null) {
      holder = new CallLogViewHolder();
      view = inflater.inflate(layoutRes, null);
      holder.nameView = (TextView) view.findViewById(R.id.tv_call_logs_name);
      holder.callTotalView = (TextView) view.findViewById(R.id.tv_call_logs_callTotal);
      holder.phoneView = (TextView) view.findViewById(R.id.tv_call_logs_pn);
      holder.timeView = (TextView) view.findViewById(R.id.tv_call_logs_time);
      holder.localeView = (TextView) view.findViewById(R.id.tv_locale);
      holder.detailLayout = (LinearLayout) view.findViewById(R.id.ll_calllog_detail);
      view.setTag(holder);
    } else {
      holder = (CallLogViewHolder) convertView.getTag();
      view = convertView;
    }

    CallLogRecord callLog = (CallLogRecord) items.get(position);

    String pn = callLog.getPhoneNumber();

    String name = callLog.getName();
    String cid = String.valueOf(callLog.getId());
    final Integer count = callLog.getCount();
    String calllogTime = callLog.getDate();
    holder.localeView.setVisibility(View.VISIBLE);
    // The tag is the record id as text, the same string as cid, which is the key used in
    // locationMap.
    holder.localeView.setTag(callLog.getId() + "");

    if (!UserSession.isQueryCallerLoc) {
      holder.localeView.setText("");
    } else {
      String location = (String) callLogActivity.locationMap.get(cid);
      // A missing or empty cached location starts a query with the id first and the number second,
      // and the locale text is left untouched in this branch.
      if (location == null || "".equals(location)) {
        CallerLocQueryTask loadContactPhoneLocationTask = new CallerLocQueryTask(new CallLogLocationCallback(this));
        loadContactPhoneLocationTask.execute(new String[] {
            cid, pn
        });
      } else {
        holder.localeView.setText(location);
      }
    }

    // This one number gets a fixed label in place of a name or number.
    if ("000000000000".equals(pn)) {
      holder.nameView.setText(Html.fromHtml("乐呼客服&#160;&#160;"));
    } else {
      // Two non-breaking spaces follow the label, and a blank name falls back to the number.
      holder.nameView.setText(Html.fromHtml((StringUtils.isBlank(name) ? pn : name) + "&#160;&#160;"));
    }

    // With no name, the number is already shown as the name. The phone view is shrunk to width 1.
    // INVISIBLE keeps its layout space when locations are queried, and otherwise both the phone
    // and locale views are removed with GONE.
    if (StringUtils.isBlank(name)) {
      holder.phoneView.setMaxWidth(1);

      if (UserSession.isQueryCallerLoc) {
        holder.phoneView.setVisibility(View.INVISIBLE);
      } else {
        holder.phoneView.setVisibility(View.GONE);
        holder.localeView.setVisibility(View.GONE);
      }
    } else {
      holder.phoneView.setVisibility(View.VISIBLE);
      // setMaxWidth takes pixels, so a named row caps the number at 170 pixels.
      holder.phoneView.setMaxWidth(170);
    }

    holder.phoneView.setText(pn);

    // A count of 0 or 1 shows nothing; a count of 3 shows "[3]".
    if (count.intValue() <= 1) {
      holder.callTotalView.setText("");
    } else {
      holder.callTotalView.setText(Html.fromHtml("[" + count + "]"));
    }

    holder.detailLayout.setTag(callLog);
    holder.detailLayout.setOnClickListener(new CallLogItemClickListener(this));

    // The date is stored as text and parsed as a long, so a non-numeric date throws
    // NumberFormatException here.
    String time = StringUtils.formatTime(Long.parseLong(calllogTime));
    holder.timeView.setText(time);
    return view;
  }
}
