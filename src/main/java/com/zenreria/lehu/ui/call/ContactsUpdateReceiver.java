/*
 * Reacts to the contacts-update broadcast by emptying the shared ListLoaderThread.items cache and
 * reloading through the activity. The cache is cleared first because this package's load tasks
 * reread contacts only when it is empty.
 */
package com.zenreria.lehu.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenreria.lehu.net.background.ListLoaderThread;

final class ContactsUpdateReceiver extends BroadcastReceiver {
   private ContactsActivity activity;

   ContactsUpdateReceiver(ContactsActivity contactsActivity) {
      activity = contactsActivity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Any other action is ignored.
      if (action.equals("android.intent.action.LH_APP_UPDATE_CONTACTScreen")) {
         if (ListLoaderThread.items != null) {
            ListLoaderThread.items.clear();
         }
         activity.loadContacts();
      }
   }
}
