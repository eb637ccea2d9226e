/*
 * Builds a sectioned contact list for SetOnlyActivity in the background and installs it as a new
 * SetOnlyAdapter. onPreExecute sends message 1 to the activity's handler, and onPostExecute sends
 * message 0 whatever the result. The background step fills the shared static
 * ListLoaderThread.items from ContactReader when it is empty. It then marks members using
 * MemberTable ids, sorts with ContactComparator and interleaves letter header entries. Once the
 * adapter is set, a ContactPhotoLoadTask is started.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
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
import java.util.List;

final class ContactLoadTask extends AsyncTask {
  private SetOnlyActivity activity;
  private Context context;

  public ContactLoadTask(SetOnlyActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  private Object[] loadContacts() {
    // The cache is filled only when empty, so later runs reuse the contacts read the first time.
    if (ListLoaderThread.items.size() <= 0) {
      ListLoaderThread.items.addAll(ContactReader.readAll(activity));
    }

    // result[0] is the header-and-contact list and result[1] maps each letter to its header's
    // index. null is returned when there are no contacts or when anything throws.
    Object[] result = new Object[2];
    int count;
    ArrayList sectionList = new ArrayList();
    HashMap sectionIndexMap = new HashMap(27);
    MemberTable memberTable = null;
    try {
      memberTable = new MemberTable(context);

      count = ListLoaderThread.items != null ? ListLoaderThread.items.size() : 0;

      if (count > 0) {
        // One default photo byte array is shared by every contact except the 000000000000 entry.
        // The bitmap is recycled once it has been converted.
        Bitmap photo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_contact_icon);
        byte[] photoBytes = StringUtils.bitmapToBytes(photo);
        photo.recycle();

        List contacts = new ArrayList(count);

        ArrayList contactIds = memberTable.getContactIds();

        if (contactIds == null) {
          contactIds = new ArrayList(1);
        }

        for (int i = 0; i < count; i++) {
          ContactInfo info = (ContactInfo) ListLoaderThread.items.get(i);

          if (info != null) {
            String contactId = info.id;

            // Contacts with a blank name are left out. A null id makes the equals call below
            // throw, and the load then returns null.
            if (!StringUtils.isBlank(info.name)) {
              // Contacts whose id is in the member table get memberState 4, others 0.
              boolean isMember = ((contactIds != null) && (contactIds.contains(contactId)));

              info.memberState = ((isMember) ? 4 : 0);

              // The id 000000000000 keeps its own photo and iconVisibility.
              if (!contactId.equals("000000000000")) {
                info.photo = photoBytes;
                info.iconVisibility = View.GONE;
              }

              contacts.add(info);
            }
          }
        }

        Collections.sort(contacts, new ContactComparator());

        // lastKey starts at '#', so the loop never creates a '#' header by itself; the check below
        // adds that header.
        char lastKey = '#';

        result[0] = sectionList;
        result[1] = sectionIndexMap;

        // If every name was blank, contacts is empty, get(0) throws and null is returned. With
        // keys #, #, A the list becomes header #, two contacts, header A at index 3, then the
        // contact, and the map holds "#"→0 and "A"→3.
        if ((count > 0) && (((ContactInfo) contacts.get(0)).sortKey == '#')) {
          sectionList.add(new ContactInfo('#'));

          sectionIndexMap.put(new StringBuilder().append('#').append("").toString(), Integer.valueOf(0));
        }


        for (Iterator iterator = contacts.iterator(); iterator.hasNext(); ) {
          ContactInfo info = (ContactInfo) iterator.next();

          if (lastKey != info.sortKey) {
            lastKey = info.sortKey;

            sectionList.add(new ContactInfo(lastKey));

            sectionIndexMap.put(new StringBuilder().append("").append(lastKey).toString(), Integer.valueOf(sectionList.size() - 1));
          }
          sectionList.add(info);
        }

        return result;
      }
    } catch (Exception e) {
      // ignored; null is returned below
    }
    return null;
  }

  protected final Object doInBackground(Object[] params) {
    return loadContacts();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Object[] array = (Object[]) result;

    super.onPostExecute(array);

    // Message 0 is sent before the result is checked, so it goes out even when loading failed.
    Message msg = new Message();
    msg.what = 0;
    this.activity.handler.sendMessage(msg);

    if ((array == null) || (array.length != 2)) {
      return;
    }
    ArrayList items = null;
    if ((array[0] instanceof ArrayList)) {
      items = (ArrayList) array[0];
    }
    HashMap map = null;
    if ((array[1] instanceof HashMap)) {
      map = (HashMap) array[1];
    }

    if ((items == null) || (map == null)) {
      return;
    }
    this.activity.adapter = null;
    // A fresh adapter built on the new list replaces the previous one on contactList.
    this.activity.adapter = new SetOnlyAdapter(this.activity, this.activity, items, map);
    this.activity.contactList.setAdapter(this.activity.adapter);

    new ContactPhotoLoadTask(this.activity).execute((Object[]) null);
  }

  protected final void onPreExecute() {
    Message msg = new Message();
    msg.what = 1;
    this.activity.handler.sendMessage(msg);
    try {
      // onPreExecute runs on the main thread, so it pauses there for 500 ms after message 1 is
      // sent, before doInBackground starts.
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
