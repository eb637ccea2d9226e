/*
 * Reads contact data through the phone's ContentResolver: a contact's photo bytes, all of a
 * contact's numbers marked by whether they are known members, and the contact that owns a given
 * number. Every method closes its stream or cursor in finally and turns failures into null or a
 * possibly partial list instead of throwing.
 */
package com.zenreria.lehu.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.ui.call.ContactInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 联系人查询工具类(通讯录中的号码和头像)
 */
public final class ContactUtils {

	/**
	 * 读取联系人的头像
	 * @param contactId 联系人ID
	 * @param cr
	 * @return 头像数据,没有头像或ID无效时返回null
	 */
	public static byte[] getContactPhoto(String contactId, ContentResolver cr) {
		if (StringUtils.isBlank(contactId)) {
			return null;
		}
		InputStream in = null;
		try {
			// A contactId that is not a number throws NumberFormatException here; it is caught
			// below, so the method returns null.
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
			in = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// 关闭失败时忽略
				}
			}
		}
	}

	/**
	 * 查询联系人的全部号码
	 * @param contactId 联系人ID
	 * @param context
	 * @return ContactInfo列表(phoneNumber,name,id,phoneType=号码类型,memberState=4表示已是乐呼用户否则0),没有号码时为空列表
	 */
	public static ArrayList getContactPhones(String contactId, Context context) {
		ArrayList list = new ArrayList();
		if (StringUtils.isBlank(contactId)) {
			return list;
		}
		Cursor cursor = null;
		try {
			// Member numbers are loaded once, then compared against normalizePhoneNumber of each
			// address-book number.
			ArrayList<String> members = new MemberTable(context).getPhoneNumbersByContactId(contactId);
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.NUMBER, Phone.TYPE, Phone.DISPLAY_NAME },
					Phone.CONTACT_ID + "=?", new String[] { contactId }, null);
			// Column indexes 0, 1 and 2 follow the projection order NUMBER, TYPE, DISPLAY_NAME;
			// blank numbers are skipped.
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (StringUtils.isBlank(number)) {
					continue;
				}
				int count = members.contains(StringUtils.normalizePhoneNumber(number)) ? 4 : 0;
				ContactInfo info = new ContactInfo(number, count, cursor.getInt(1), cursor.getString(2));
				info.id = contactId;
				list.add(info);
			}
		} catch (Exception e) {
			// An exception leaves the rows added so far in the list.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询号码所属的联系人(按数字比较,去掉86/+86前缀,通讯录里的号码常带空格或横线)
	 * @param number 电话号码
	 * @param cr
	 * @return 拥有该号码的联系人ID(调用者把它作为t_members的contactId保存),没有时返回null
	 */
	public static String getContactIdByNumber(String number, ContentResolver cr) {
		Cursor cursor = null;
		try {
			String digits = StringUtils.normalizePhoneNumber(number);
			// No selection is used: every phone row is read and compared after normalising, and
			// the first match wins.
			cursor = cr.query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				if (digits.equals(StringUtils.normalizePhoneNumber(cursor.getString(1)))) {
					// Returning inside the loop still closes the cursor, because finally runs
					// first.
					return cursor.getString(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
