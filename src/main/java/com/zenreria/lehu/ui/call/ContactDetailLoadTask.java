/*
 * Loads a contact's phone entries off the UI thread through ContactUtils.getContactPhones, then
 * hands them to ContactsDetailActivity.showCallInfos on the UI thread. The list is written to the
 * activity's callInfos in doInBackground and also returned. onPostExecute may swap an empty result
 * for a one-entry placeholder before display.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.lehu.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载某个联系人的通话项列表
 */
final class ContactDetailLoadTask extends AsyncTask {
    
    private ContactsDetailActivity activity;
    
    /**
     * Context passed to the contact lookup, separate from the activity reference.
     */
    private Context context;
    
    public ContactDetailLoadTask(ContactsDetailActivity activity,
        Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] must be the contact id to look up.
        String[] contactIds = (String[]) params;
        // Stored on the activity from the background thread as well as returned.
        activity.callInfos = ContactUtils.getContactPhones(contactIds[0],context);
        return activity.callInfos;
    }
    
    @Override
    protected void onPostExecute(final Object result) {
        // Unchecked cast: the result is whatever getContactPhones returned, which may be null.
        List<ContactInfo> infos = (List<ContactInfo>) result;
        // 无数据时为该号码补一条默认记录
        if (null == infos || infos.isEmpty()){
            // Only this contact key gets a single placeholder entry; any other empty result
            // reaches the activity as null or empty.
            if (activity.contactKey!=null && activity.contactKey.equals("010000000000")) {
                infos = new ArrayList<ContactInfo>(1);
                infos.add(new ContactInfo("010000000000",4,3));
            }
        }
        
        // Runs even with null or empty infos, so showCallInfos must accept both.
        ContactsDetailActivity.showCallInfos(activity, infos);
    }
}
