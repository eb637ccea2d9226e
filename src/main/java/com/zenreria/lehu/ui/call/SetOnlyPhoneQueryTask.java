/*
 * Fetches a contact's phone numbers on a background thread. On the UI thread it passes them to
 * SetOnlyActivity.chooseContactNumber together with the Activity used for the lookup.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenreria.lehu.util.ContactUtils;

import java.util.List;

final class SetOnlyPhoneQueryTask extends AsyncTask {
	private SetOnlyActivity activity;
	/**
	 * Activity used both as the lookup context and as the argument to chooseContactNumber.
	 */
	private Activity context;
	
	public SetOnlyPhoneQueryTask(SetOnlyActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}
	
	/**
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// Must be started with String arguments so the varargs array is a String[]; only the
		// first, the contact id, is used.
		String[] contactIds = (String[]) params;
		List phones = ContactUtils.getContactPhones(contactIds[0], context);
		return phones;
	}

	/**
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// Raw List cast; getContactPhones' result is passed on unchanged.
		List phones = (List) result;
		// The phone choice opens only when at least one number was found; null or empty results do
		// nothing.
		if (phones != null && phones.size() > 0) {
			activity.chooseContactNumber(context, phones);
		}
	}
}
