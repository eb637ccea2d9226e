/*
 * Looks up a contact's phone numbers off the UI thread and hands the result to the invite screen.
 * doInBackground calls ContactUtils.getContactPhones with the contact id, and onPostExecute, on
 * the UI thread, reads the result as a list of ContactInfo. A single number is added straight to
 * the invite screen with addInviteView, while several numbers open a chooser dialog whose taps go
 * to NumberChoiceListener.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人电话查询task
 */
final class ContactPhoneQueryTask extends AsyncTask {

	private String contactName;
	private Activity activity;
	private InviteActivity inviteActivity;

	public ContactPhoneQueryTask(InviteActivity inviteActivity, Activity activity, String contactName) {
		this.inviteActivity = inviteActivity;
		this.activity = activity;
		this.contactName = contactName;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		// The contact id is the only argument, as in InviteActivity's execute(new
		// String[]{item.id}).
		String id = (String) args[0];
		return ContactUtils.getContactPhones(id, activity);
	}

	@Override
	protected final void onPostExecute(Object o) {
		List data = (List) o;
		if (data != null && data.size() > 0) {
			if (data != null) {
				int size = data.size();
				if (size == 0) {
					CommonUtils.buildWarningDialog(activity, contactName + ":此联系人没有电话号码!"); // 防止某些人没有电话号码
				} else if (size == 1) {
					ContactInfo contactInfo = (ContactInfo) data.get(0);
					inviteActivity.addInviteView(contactInfo.name, contactInfo.phoneNumber);
				} else {
					// Row i of the dialog shows the number of data.get(i), so NumberChoiceListener
					// can map the tapped index straight back into the same list.
					ArrayList viewData = new ArrayList(size);
					for (int i = 0; i < size; i++) {
						ContactInfo info = (ContactInfo) data.get(i);
						HashMap map = new HashMap(2);
						map.put("message", info.phoneNumber);
						viewData.add(map);
					}
					SimpleAdapter simpleAdapter = new SimpleAdapter(activity, viewData, R.layout.choosenumberitem, new String[]{"message"}, new int[]{R.id.tv_number});
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("选择邀请号码");
					builder.setIcon(R.drawable.dialogicon);
					NumberChoiceListener listener = new NumberChoiceListener(inviteActivity, data);
					builder.setAdapter(simpleAdapter, listener);
					builder.create().show();
				}
			}
		}
	}
}
