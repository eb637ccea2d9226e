/*
 * Receives the finished call-log query for CallLogActivity. An empty cursor shows the no-logs view
 * and clears callLogs. Otherwise rows are grouped into the static allCallLogs, sorted with
 * ContactModelComparator, copied into callLogs, and the list is made visible. A null cursor leaves
 * everything unchanged.
 */
package com.zenreria.lehu.ui.call;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import com.zenreria.lehu.model.CallLogRecord;
import com.zenreria.lehu.util.StringUtils;

import java.util.Collections;

/**
 * Merges adjacent call-log rows with the same number into one CallLogRecord with a count, then sorts
 * the entries.
 */
final class CallLogQueryHandler extends AsyncQueryHandler {
  private CallLogActivity activity;

  public CallLogQueryHandler(CallLogActivity activity, ContentResolver cr) {
    super(cr);
    this.activity = activity;
  }

  protected final void onQueryComplete(int token, Object obj, Cursor cursor) {
    if (cursor != null) {
      if (cursor.getCount() == 0) {
        activity.setNoCallLogsVisible(true);

        activity.hideProgress();
        activity.callLogs.clear();

        activity.adapter.notifyDataSetChanged();

        cursor.close();
      } else {
        activity.setNoCallLogsVisible(false);

        activity.callLogs.clear();
        CallLogActivity.allCallLogs.clear();

        CallLogRecord model = null;

        int count = 0;
        String oldNumber = null;

        while (cursor.moveToNext()) {
          //pn

          String number = cursor.getString(0);
          // Skipped rows do not break a run, so the numbers A, -1, A still form one record for A
          // with count 2.
          if (!StringUtils.isBlank(number) && number.indexOf("-") == 0){
            continue;  //内部号码不添加
          }

          String name = cursor.getString(1);

          // A run of equal adjacent numbers becomes one record. The fields come from the run's
          // first row, because repeats continue before the setters. For example, A, A, B gives A
          // with count 2 and B with count 1.
          if (oldNumber == null) {
            count++;
            oldNumber = number;
          } else if (oldNumber.equals(number)) {
            count++;
            continue;
          } else {
            // The record for the previous run is completed when the number changes; count restarts
            // at 1 for the new row.
            model.setCount(count);
            CallLogActivity.allCallLogs.add(model);
            model = null;
            count = 1;
            oldNumber = number;
          }
          if (model == null) {
            model = new CallLogRecord();
          }

          //pn
          model.setPhoneNumber(number);
          //name
          model.setName(name);
          //type
          model.setCallType(cursor.getInt(2));
          //date
          model.setDate(cursor.getString(3));

          // The id is read from column 6. Earlier columns are 0 number, 1 name, 2 type and 3 date.
          model.setId(cursor.getInt(6));
        }

        // The final run has no following number change, so its record is added here.
        if (model != null) {
          model.setCount(count);

          CallLogActivity.allCallLogs.add(model);
        }

        Collections.sort(CallLogActivity.allCallLogs, new ContactModelComparator());

        activity.hideProgress();
        CallLogActivity.setProgressVisibility(activity, View.GONE);

        activity.callLogs.addAll(CallLogActivity.allCallLogs);
        activity.listView.setVisibility(View.VISIBLE);
        activity.adapter.notifyDataSetChanged();

        if (cursor != null) cursor.close();
      }
    }
  }
}
