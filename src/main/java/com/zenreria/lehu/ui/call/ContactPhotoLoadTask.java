/*
 * Fills in contact photos for the activity's adapter off the UI thread. doInBackground walks the
 * adapter's items, stores each photo found by contact id on its item, and counts them.
 * onPostExecute runs on the UI thread and redraws the list only if that count is above zero.
 */
package com.zenreria.lehu.ui.call;

import android.os.AsyncTask;

import com.zenreria.lehu.util.ContactUtils;

/**
 * 加载联系人头像的异步任务
 */
final class ContactPhotoLoadTask extends AsyncTask {

    private SetOnlyActivity activity;

    ContactPhotoLoadTask(SetOnlyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadContactPhotos();
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        final Integer back = (Integer) result;
        if (back > 0) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The item count is read once before the loop. An exception at any item ends the scan; photos
     * stored so far stay on their items and are counted.
     */
    private Integer loadContactPhotos() {
        int back = 0;
        if (activity.adapter != null) {
            ContactInfo info;
            try {
                for (int i = 0, count = activity.adapter.getCount(); i < count; i++) {

                    info = activity.adapter.getItem(i);
                    if (info != null) {
                        byte[] photo = ContactUtils.getContactPhoto(info.id,
                                activity.getContentResolver());
                        if (photo != null) {
                            info.photo = photo;
                            back++;
                        }
                    }
                }
            } catch (Exception e) {
                // 出错时停止加载，返回已加载的数量
            }
        }
        return Integer.valueOf(back);
    }
}
