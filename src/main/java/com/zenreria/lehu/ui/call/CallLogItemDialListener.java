/*
 * Dials the number behind a tapped row of the call log screen's list, by handing a number and a
 * name to CallLogActivity.callNumber, whichever kind of row was tapped.
 */
package com.zenreria.lehu.ui.call;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenreria.lehu.R;

final class CallLogItemDialListener implements AdapterView.OnItemClickListener {
   /**
    * Activity whose searchResults and callNumber are used; set once at construction.
    */
   private CallLogActivity activity;

   CallLogItemDialListener(CallLogActivity callLogActivity) {
      activity = callLogActivity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position,
         long id) {
      // A row with tv_contact_pn is a search result and is dialed from searchResults at the same
      // position. Other rows are dialed from the name and number text they display.
      View contactPNTV = view
            .findViewById(R.id.tv_contact_pn);
      if (contactPNTV != null) {
         // Relies on position indexing searchResults in the same state the search adapter used
         // when it drew the row.
         ContactInfo item = (ContactInfo) activity.searchResults
               .get(position);
         CallLogActivity.callNumber(activity, item.phoneNumber, item.name);
      } else {
         TextView nameTV = (TextView) view
               .findViewById(R.id.tv_call_logs_name);
         TextView pnTV = (TextView) view.findViewById(R.id.tv_call_logs_pn);
         // A row lacking either view is ignored, so a tap on any other row layout does nothing.
         if (nameTV != null && pnTV != null) {
            CallLogActivity.callNumber(activity, pnTV.getText().toString(), nameTV
                  .getText().toString());
         }
      }
   }
}
