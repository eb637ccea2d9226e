/*
 * When a dialog entry is picked, the contact at that index is returned to the caller with
 * RESULT_OK. It puts activity.targetKey under "key" and the ContactInfo under "contactItem", then
 * finishes the activity. A null entry does nothing.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

final class SetOnlyResultClickListener implements DialogInterface.OnClickListener {
   private SetOnlyActivity activity;

   private List items;

   SetOnlyResultClickListener(SetOnlyActivity pActivity, List pItems) {
      activity = pActivity;
      items = pItems;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      ContactInfo item = (ContactInfo) items.get(which);
      if (item != null) {
         Intent intent = new Intent();
         intent.putExtra("key", activity.targetKey);
         intent.putExtra("contactItem", item);
         activity.setResult(Activity.RESULT_OK, intent);
         activity.finish();
      }
   }
}
