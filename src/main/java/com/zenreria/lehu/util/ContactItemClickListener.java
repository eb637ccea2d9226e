/*
 * Handles a pick from a dialog list of contacts. It opens the invite screen for the chosen phone
 * number with the given name, then finishes the calling screen when it is a contact or call-log
 * detail page.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenreria.lehu.ui.call.CallLogDetailActivity;
import com.zenreria.lehu.ui.call.ContactInfo;
import com.zenreria.lehu.ui.call.ContactsDetailActivity;

import java.util.List;

final class ContactItemClickListener implements DialogInterface.OnClickListener {

    private List             list;

    private Activity     activity;

    private String name;

    ContactItemClickListener(List list,
            Activity activity, String name) {
        this.list = list;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the clicked row index, so list must hold ContactInfo entries in the same order
        // as the dialog's items; any other element type makes this cast throw.
        ContactInfo info = (ContactInfo) list.get(which);
        CommonUtils.openInviteActivity(activity, info.phoneNumber,
                name);
        if (activity instanceof ContactsDetailActivity
                || activity instanceof CallLogDetailActivity) {
            activity.finish();
        }
    }

}
