/*
 * Builds the invite screen's contact list in the background, then installs an InviteAdapter and
 * starts avatar loading. Calls run in this order: onPreExecute posts what 1 to inviteHandler and
 * waits 500 ms, doInBackground runs loadContacts, and onPostExecute posts what 0. loadContacts
 * marks each named contact as a member or not, sorts the contacts, and puts a header row before
 * each new sortKey. It also maps each header letter to that header's row index. The adapter is
 * replaced only when a two-element array holding an ArrayList and a HashMap comes back.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.net.background.ContactReader;
import com.zenreria.lehu.net.background.ListLoaderThread;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

final class InviteContactsLoadTask extends AsyncTask {
   private InviteActivity activity;

   private Context context;

   public InviteContactsLoadTask(InviteActivity inviteActivity, Context ctx) {
      activity = inviteActivity;
      context = ctx;
   }

   /**
    * Returns {contactList, letterMap}, or null when the cache is empty or when any step throws,
    * since the catch below drops the exception.
    */
   private Object[] loadContacts() {
      if (ListLoaderThread.items.size() <= 0) {
         ListLoaderThread.items.addAll(ContactReader.readContacts(activity));
      }
      Object[] result = new Object[2];
      ArrayList contactList = new ArrayList();
      // Keys are one-character strings and values are header row indexes in contactList.
      HashMap letterMap = new HashMap(27);
      MemberTable db = null;
      try {
         db = new MemberTable(context);
         int size = ListLoaderThread.items == null ? 0
               : ListLoaderThread.items.size();
         if (size <= 0) {
            return null;
         } else {
            Resources res = activity.getResources();
            Bitmap contactBitmap = BitmapFactory.decodeResource(res,
                  R.drawable.default_contact_icon);
            // Each icon is decoded once and then recycled. Every item of a kind gets the same byte
            // array reference, not a copy.
            byte[] contactPortrait = StringUtils.bitmapToBytes(contactBitmap);
            contactBitmap.recycle();
            Bitmap serviceBitmap = BitmapFactory.decodeResource(res,
                  R.drawable.service_icon);
            byte[] servicePortrait = StringUtils.bitmapToBytes(serviceBitmap);
            serviceBitmap.recycle();            
            ArrayList list = new ArrayList(size);
            ArrayList contactIds = db.getContactIds();
            if (contactIds == null) {
               contactIds = new ArrayList(1);
            }
            // This id is always counted as a member, and below it gets the service icon and
            // iconVisibility 0.
            contactIds.add("012345678900");
            for (int i = 0; i < size; i++) {
               ContactInfo item = (ContactInfo) ListLoaderThread.items.get(i);
               if (item != null) {
                  String contactId = item.id;
                  // Contacts with a blank name are left out of the list entirely.
                  if (!StringUtils.isBlank(item.name)) {
                     // For example, an id found in the member table gets memberState 4, and any
                     // other id gets 0.
                     int count = (contactIds != null && contactIds
                           .contains(contactId)) ? 4 : 0;
                     item.memberState = count;
                     if (contactId.equals("012345678900")) {
                        item.photo = servicePortrait;
                        item.iconVisibility = View.VISIBLE;
                     } else {
                        item.photo = contactPortrait;
                        item.iconVisibility = View.GONE;
                     }
                     list.add(item);
                  }
               }
            }
            // The header loop below relies on the sort putting items with equal sortKey next to
            // each other.
            Collections.sort(list, new ContactComparator());
            result[0] = contactList;
            result[1] = letterMap;
            // Starting at '#' means the loop never opens a '#' group by itself, so the check below
            // adds that header when the first item is '#'. For example, sortKeys #,#,A,B give rows
            // [#,c1,c2,A,c3,B,c4] and the map {"#":0, "A":3, "B":5}.
            char currentChar = '#';
            if (size > 0 && ((ContactInfo) list.get(0)).sortKey == '#') {
               contactList.add(new ContactInfo('#'));
               letterMap.put('#'+"", 0);
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
               ContactInfo item = (ContactInfo) it.next();
               if (currentChar != item.sortKey) {
                  currentChar = item.sortKey;
                  contactList.add(new ContactInfo(currentChar));
                  // The header's own index, taken right after it is appended.
                  letterMap.put(currentChar + "", contactList.size() - 1);
               }
               contactList.add(item);
            }
         }
         return result;
      } catch (Exception e) {
      }
      return null;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return loadContacts();
   }

   @Override
   protected final void onPostExecute(Object result) {
      Object[] results = (Object[]) result;
      super.onPostExecute(results);
      Message msg = new Message();
      msg.what = 0;
      activity.inviteHandler.sendMessage(msg);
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
            // Checkbox state tied to the old rows is dropped before the new adapter is installed.
            activity.phoneCheckBoxes.clear();
            activity.adapter = null;
            activity.adapter = new InviteAdapter(activity, activity,
                  contactList, contactIndexList);
            activity.contactList.setAdapter(activity.adapter);
            // 加载头像
            AvatarLoadTask avatarTask = new AvatarLoadTask(
                  activity);
            // Started only after the adapter is set, so avatars are loaded for the new rows.
            avatarTask.execute((Object[]) null);
         }
      }
   }

   @Override
   protected final void onPreExecute() {
      Message msg = new Message();
      msg.what = 1;
      activity.inviteHandler.sendMessage(msg);
      try {
         Thread.sleep(500L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }
}
