package com.zenreria.lehu.net.background;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.zenreria.lehu.bean.TempContact;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次备份通讯录: every phone entry goes into t_members (status 0) and is uploaded to
 * BackAddresBook; on success "addrbookinitstate" becomes "2" so it is not started again.
 */
public final class AddressBookInitThread extends Thread {

	private ContentResolver contentResolver;
	private Context context;

	public AddressBookInitThread(ContentResolver contentResolver, Context context) {
		this.contentResolver = contentResolver;
		this.context = context;
	}

	@Override
	public final void run() {
		LehuInitService.busy = true;
		Cursor cur = null;
		try {
			MemberTable memberTable = new MemberTable(context);
			List<TempContact> book = new ArrayList<TempContact>();
			cur = contentResolver.query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
			while (cur != null && cur.moveToNext()) {
				String contactId = cur.getString(0);
				String name = cur.getString(1);
				String phoneNumber = cur.getString(2);
				if (StringUtils.isBlank(name) || StringUtils.isBlank(phoneNumber) || StringUtils.isBlank(contactId)) {
					continue;
				}
				phoneNumber = ContactObserver.trimNumber(phoneNumber);
				if (memberTable.countByPhoneNumberAndContactId(phoneNumber, contactId) == 0) {
					memberTable.insertMember(contactId, phoneNumber, 0);
				}
				TempContact contact = new TempContact();
				contact.addrId = contactId;
				contact.name = name;
				contact.phoneNumber = phoneNumber;
				book.add(contact);
			}
			if (book.size() > 0 && ContactSyncThread.upload(context, book, ApiConstants.backAddressBookApi)) {
				ConfigDao dao = new ConfigDao(context);
				dao.insertValue("addrbookinitstate", "2");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
			LehuInitService.busy = false;
		}
	}
}
