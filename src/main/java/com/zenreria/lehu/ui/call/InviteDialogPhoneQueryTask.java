/*
 * Runs the phone lookup on a background thread and raises the dialog from onPostExecute on the UI
 * thread. The same Activity serves as the lookup context and as the dialog's host.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.ContactUtils;

import java.util.List;

/**
 * Looks up a contact's phone numbers in the background, then shows an invite dialog with them and
 * the contact's name.
 */
final class InviteDialogPhoneQueryTask extends AsyncTask
{
    private ContactsActivity activity;
    private Activity context;
    /**
     * Name shown in the dialog, fixed when the task is built.
     */
    private String contactName;

    public InviteDialogPhoneQueryTask(ContactsActivity activity, Activity context, String contactName)
    {
        this.activity = activity;
        this.context = context;
        this.contactName = contactName;
    }

    protected final Object doInBackground(Object params[])
    {
        // params must be a String array whose first element identifies the contact.
        String args[] = (String[])params;
        // Raw List, passed to the dialog exactly as returned.
        List phones = ContactUtils.getContactPhones(args[0], context);
        return phones;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        List phones = (List)result;
        // No dialog appears when the lookup returns null or no numbers.
        if(phones != null && phones.size() > 0)
            CommonUtils.showInviteDialog(context, phones, contactName);
    }
}
