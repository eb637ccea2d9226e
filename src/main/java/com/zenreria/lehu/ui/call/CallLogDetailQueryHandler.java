/*
 * Takes the results of the detail screen's asynchronous queries and writes them into
 * CallLogDetailActivity. For token 1 it reports the row count and rebuilds activity.callLogs as
 * one map per row under short keys (ty, ct, sm, du, dt, cdl, _id and KEY_PN). It then hides the
 * progress indicator and sets initialized. For token 3 it loads the contact photo when an id is
 * found, then runs checkInvite. Any non-null cursor is closed after the switch, whatever the
 * token.
 */
package com.zenreria.lehu.ui.call;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills the detail screen's call list from an asynchronous query. Token 1 loads the call rows and
 * token 3 reads the contact id of the number.
 */
final class CallLogDetailQueryHandler extends AsyncQueryHandler {
  private CallLogDetailActivity activity;

  public CallLogDetailQueryHandler(CallLogDetailActivity activity, ContentResolver cr) {
    super(cr);
    this.activity = activity;
  }

  @Override
  protected final void onQueryComplete(int token, Object cookie, final Cursor cursor) {
    switch (token) {
      case 1:
        if (cursor != null) {
          // The total is the full row count, reported before any row is read.
          int count = cursor.getCount();
          CallLogDetailActivity.updateTotalCalls(activity, count);
          // Earlier rows are cleared so that a repeated query replaces the list rather than
          // appending to it.
          if ((activity.callLogs != null) && (activity.callLogs.size() > 0)) {
            activity.callLogs.clear();
          }

          while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<String, Object>(7);

            // Columns are read by index: 0 type, 1 number, 2 date as text, 3 duration as text, 5
            // row id.
            int type = cursor.getInt(0);

            String number = cursor.getString(1);

            // A non-numeric date string throws NumberFormatException.
            long date = Long.parseLong(cursor.getString(2));

            String dateText = StringUtils.formatTime(date);

            Long duration = Long.valueOf(cursor.getString(3));

            String id = cursor.getString(5);

            map.put("ty", Integer.valueOf(type));

            // The app's own call type gets a fee text ending in 元 from formatFee, using the scaled
            // duration, and reuses the outgoing icon.
            if (type == StoragePaths.appCallLogType) {
              duration = duration * 1000;
              map.put("sm", StringUtils.formatFee(duration, type) + "元");
              map.put("ct", Integer.valueOf(R.drawable.outgoing_type));
            } else if (type == CallLog.Calls.OUTGOING_TYPE) {
              duration = duration * 1000;
              map.put("ct", Integer.valueOf(R.drawable.outgoing_type));
            } else if (type == CallLog.Calls.INCOMING_TYPE) {
              duration = duration * 1000;
              map.put("ct", Integer.valueOf(R.drawable.incoming_type));
            } else if (type == CallLog.Calls.MISSED_TYPE) {
              map.put("du", "未接来电");
              map.put("ct", Integer.valueOf(R.drawable.missed_type));
            }

            // A null number or "-1" is replaced by a fixed unknown label before being stored.
            if (number == null || number.equals("-1")) {
              number = "未知";
            }

            map.put(CallLogActivity.KEY_PN, number);

            map.put("dt", dateText);
            // Every row without "du" gets a duration text, for example a stored 65 scaled to 65000
            // before formatDuration.
            if (map.get("du") == null) {
              map.put("du", "时长  " + StringUtils.formatDuration(duration));
            }

            map.put("cdl", date);

            map.put("_id", id);

            activity.callLogs.add(map);
            // The adapter is notified once for each added row, inside the loop.
            activity.logAdapter.notifyDataSetChanged();
          }

          CallLogDetailActivity.hideProgress(activity);

          // Set only when the cursor was non-null, after all rows have been added.
          activity.initialized = true;
        }
        break;

      case 3:
        String contactId = null;

        // Only the first row is read. With no row, checkInvite still runs with null.
        if (cursor != null && cursor.moveToNext()) {
          contactId = cursor.getString(0);

          if (!StringUtils.isBlank(contactId)) {
            CallLogDetailActivity.loadContactPhoto(activity, contactId);
          }
        }

        CallLogDetailActivity.checkInvite(activity, contactId);
        break;
    }

    if (cursor != null) cursor.close();
  }
}
