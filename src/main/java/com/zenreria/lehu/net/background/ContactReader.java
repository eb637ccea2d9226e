package com.zenreria.lehu.net.background;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.zenreria.lehu.ui.call.ContactInfo;
import com.zenreria.lehu.util.PinyinUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 读取手机通讯录: one ContactInfo per contact (its first number) with the search fields the
 * contact filters read: initials/sourceTag = the initials ("ZS"), pinyin = the full pinyin
 * ("ZhangSan"), initialsDigits/pinyinDigits = their T9 digits, and for polyphonic names the other
 * readings in altPinyinDigits {full pinyin -> T9} and altInitialsDigits {"initials-full pinyin" ->
 * T9 of the initials}.
 */
public final class ContactReader {

	public ContactReader() {
	}

	public static List readAll(Context context) {
		return readContacts(context);
	}

	public static List readContacts(Context context) {
		List<ContactInfo> contacts = new ArrayList<ContactInfo>();
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.RAW_CONTACT_ID },
					null, null, Phone.CONTACT_ID);
			HashSet<String> ids = new HashSet<String>();
			while (cur != null && cur.moveToNext()) {
				String id = cur.getString(0);
				String name = cur.getString(1);
				String number = cur.getString(2);
				if (StringUtils.isBlank(id) || StringUtils.isBlank(number) || !ids.add(id)) {
					continue;
				}
				if (StringUtils.isBlank(name)) {
					name = number;
				}
				String initials = PinyinUtils.toPinyinInitials(name).toUpperCase();
				String pinyin = PinyinUtils.toPinyin(name).replace("-", "");
				ContactInfo info = new ContactInfo(id, name, number.replaceAll("\\-", ""), initials);
				info.rawContactId = cur.getString(3);
				info.initials = initials;
				info.pinyin = pinyin;
				info.initialsDigits = PinyinUtils.toT9Digits(initials);
				info.pinyinDigits = PinyinUtils.toT9Digits(pinyin);
				char first = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
				info.sortKey = (first >= 'A' && first <= 'Z') ? first : '#';
				info.altInitialsDigits = new HashMap();
				info.altPinyinDigits = new HashMap();
				putAlternates(info, name);
				contacts.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return contacts;
	}

	// 多音字: each other reading of a character gives one more full pinyin and initials
	private static void putAlternates(ContactInfo info, String name) throws Exception {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		char[] chars = name.replace(" ", "").toCharArray();
		String[][] readings = new String[chars.length][];
		for (int i = 0; i < chars.length; i++) {
			readings[i] = chars[i] > 128 ? PinyinHelper.toHanyuPinyinStringArray(chars[i], format) : null;
		}
		for (int i = 0; i < chars.length; i++) {
			for (int r = 1; readings[i] != null && r < readings[i].length; r++) {
				StringBuffer full = new StringBuffer();
				StringBuffer initials = new StringBuffer();
				for (int j = 0; j < chars.length; j++) {
					if (readings[j] == null) {
						full.append(chars[j]);
						if (chars[j] <= 128) {
							initials.append(chars[j]);
						}
					} else {
						String py = readings[j][j == i ? r : 0];
						full.append(Character.toUpperCase(py.charAt(0))).append(py.substring(1));
						initials.append(Character.toUpperCase(py.charAt(0)));
					}
				}
				if (!full.toString().equals(info.pinyin)) {
					info.altPinyinDigits.put(full.toString(), PinyinUtils.toT9Digits(full.toString()));
					info.altInitialsDigits.put(initials + "-" + full, PinyinUtils.toT9Digits(initials.toString()));
				}
			}
		}
	}
}
