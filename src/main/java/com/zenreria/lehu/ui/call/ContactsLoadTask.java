/*
 * Loads the contacts screen's data off the UI thread and installs a new ContactsAdapter.
 * onPreExecute posts what 1 to activity.handler and then waits 500 ms. doInBackground fills the
 * shared ListLoaderThread.items only when it is empty, then lets the activity build the list and
 * index map. onPostExecute posts what 0, and only a two-element result holding an ArrayList and a
 * HashMap replaces the adapter and refreshes the search hint.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.zenreria.lehu.net.background.ContactReader;
import com.zenreria.lehu.net.background.ListLoaderThread;

import java.util.ArrayList;
import java.util.HashMap;

final class ContactsLoadTask extends AsyncTask {
   private ContactsActivity activity;

   private Context context;

   public ContactsLoadTask(ContactsActivity contactsActivity, Context ctx) {
      activity = contactsActivity;
      context = ctx;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      // The cached list is reused, and clearing it is what forces contacts to be read again.
      if (ListLoaderThread.items.size() <= 0) {
         ListLoaderThread.items.addAll(ContactReader.readContacts(activity));
      }
      return activity.buildItems(ListLoaderThread.items);
   }

   @Override
   protected final void onPostExecute(Object result) {
      Object[] results = (Object[]) result;
      super.onPostExecute(results);
      Message msg = new Message();
      msg.what = 0;
      activity.handler.sendMessage(msg);
      // A null or wrongly shaped result leaves the current adapter in place.
      if (results != null && results.length == 2) {
         ArrayList contactList = null;
         HashMap contactIndexList = null;
         if (results[0] instanceof ArrayList) {
            contactList = (ArrayList) results[0];
         }
         if (results[1] instanceof HashMap) {
            contactIndexList = (HashMap) results[1];
         }
         if (contactList != null && contactIndexList != null) {
            activity.adapter = null;
            activity.adapter = new ContactsAdapter(activity, activity,
                  contactList, contactIndexList);
            activity.contactsList.setAdapter(activity.adapter);
            activity.updateSearchHint();
         }
      }
   }

   @Override
   protected final void onPreExecute() {
      Message msg = new Message();
      msg.what = 1;
      activity.handler.sendMessage(msg);
      try {
         // onPreExecute runs on the UI thread, so this sleep holds that thread for 500 ms before
         // the background work starts.
         Thread.sleep(500L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }
}
