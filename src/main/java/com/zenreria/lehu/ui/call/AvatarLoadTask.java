/*
 * Fills in contact photos for the invite list in the background and refreshes the list only when
 * at least one photo was found. The background step walks every entry of the activity's adapter,
 * asks ContactUtils for photo bytes by contact id and stores them on the ContactInfo.
 * onPostExecute then calls notifyDataSetChanged only for a positive count.
 */
package com.zenreria.lehu.ui.call;

import android.os.AsyncTask;

import com.zenreria.lehu.util.ContactUtils;

final class AvatarLoadTask extends AsyncTask {
  private InviteActivity activity;

  AvatarLoadTask(InviteActivity activity) {
    this.activity = activity;
  }

  private Integer loadAvatars() {
    int count = 0;

    if (activity.adapter != null) {
      for (int i = 0; i < activity.adapter.getCount(); i++) {
        try {
          ContactInfo info = activity.adapter.getItem(i);
          if (info != null) {
            byte[] photoBytes = ContactUtils.getContactPhoto(info.id, activity.getContentResolver());

            if (photoBytes != null) {
              info.photo = photoBytes;
              count++;
            }
          }
        } catch (Exception e) {
          return Integer.valueOf(count);
        }
      }
    }
    return Integer.valueOf(count);
  }

  protected final Object doInBackground(Object[] params) {
    return loadAvatars();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Integer loadCount = (Integer) result;

    super.onPostExecute(loadCount);

    if (loadCount.intValue() > 0) activity.adapter.notifyDataSetChanged();
  }
}
