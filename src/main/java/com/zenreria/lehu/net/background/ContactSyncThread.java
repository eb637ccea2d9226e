package com.zenreria.lehu.net.background;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.zenreria.lehu.bean.TempContact;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.database.TempPhoneTable;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the address-book entries ContactObserver queued in t_tempphonenumber (status 0), marks
 * the numbers the server reports as app members and refreshes the contact screens.
 */
public final class ContactSyncThread extends Thread {

	private Context context;

	public ContactSyncThread(ContentResolver contentResolver, Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		ArrayList<TempContact> pending = new TempPhoneTable(context).getPendingRecords();
		if (pending != null && pending.size() > 0
				&& upload(context, pending, ApiConstants.upAddressBookApi)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Sends the entries as Book = [{"id","name","phone"}, ...]; on ret 0 the entries whose digits match
	 * a number in "c" become members (status 1) and the uploaded entries leave t_tempphonenumber.
	 */
	@SuppressWarnings("unchecked")
	static boolean upload(Context context, List<TempContact> contacts, String api) {
		HttpHandler handler = null;
		try {
			JSONArray book = new JSONArray();
			for (int i = 0; i < contacts.size(); i++) {
				TempContact contact = contacts.get(i);
				JSONObject entry = new JSONObject();
				entry.put("id", contact.addrId);
				entry.put("name", contact.name);
				entry.put("phone", contact.phoneNumber);
				book.put(entry);
			}
			HttpResult request = new HttpResult();
			ArrayList pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(context)));
			pairs.add(new BasicNameValuePair("Book", URLEncoder.encode(book.toString())));
			request.setPairs(pairs);
			handler = NetHandlerFactory.createPost(context);
			HttpResult result = handler.execute(request, api);
			if (result == null || result.getStatusCode() != 200 || result.getJson() == null
					|| result.getJson().optInt("ret", -1) != 0) {
				return false;
			}
			MemberTable memberTable = new MemberTable(context);
			JSONArray members = result.getJson().optJSONArray("c");
			for (int i = 0; members != null && i < members.length(); i++) {
				// t_members keeps the number as trimNumber left it (spaces kept), so match by digits
				String member = StringUtils.normalizePhoneNumber(members.optString(i));
				for (int j = 0; j < contacts.size(); j++) {
					if (member.equals(StringUtils.normalizePhoneNumber(contacts.get(j).phoneNumber))) {
						memberTable.updateStatusByPhoneNumber(contacts.get(j).phoneNumber);
					}
				}
			}
			TempPhoneTable tempPhoneTable = new TempPhoneTable(context);
			for (int i = 0; i < contacts.size(); i++) {
				tempPhoneTable.deleteByPhoneNumber(contacts.get(i).phoneNumber);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (handler != null) {
				handler.close();
			}
		}
	}
}
