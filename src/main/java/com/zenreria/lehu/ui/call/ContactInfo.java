/*
 * Serializable record of one contact or call-log row: name, numbers, photo bytes and several
 * precomputed search strings and digit maps. The contents of the Map fields must also be
 * serializable for the object to serialize. toString yields phoneNumber, so anything that prints
 * the object shows the number, or "null" for instances built without one.
 */
package com.zenreria.lehu.ui.call;

import java.io.Serializable;
import java.util.Map;

/**
 * Contact or call log entry; every constructor sets type 8, which ContactSearchAdapter renders
 * through its default branch.
 */
public final class ContactInfo implements Serializable {
	public String name;
	public String id;
	public String phoneNumber;
	public Map altPinyinDigits;
	public Map altInitialsDigits;
	public int type;
	public byte[] photo;
	public int iconVisibility;
	public String altInitials;
	public String altPinyin;
	public String altDigits;
	public String searchText;
	public String pinyin;
	public String sourceTag;
	public String initials;
	public String pinyinDigits;
	public String initialsDigits;
	/**
	 * ContactComparator orders entries by this character.
	 */
	public char sortKey;
	public String rawContactId;
	public int memberState;
	public int phoneType;
	/**
	 * Stays 0 except in the char constructor, which sets it to 1.
	 */
	public int flag = 0;
	/**
	 * Starts at 10 for every instance; no constructor changes it.
	 */
	public int matchIndex = 10;

	/**
	 * 构造函数
	 */
	public ContactInfo(char sortKey) {
		this.flag = 1;
		this.sortKey = sortKey;
		this.type = 8;
	}

	public ContactInfo() {
		this.type = 8;
	}

	public ContactInfo(String phoneNumber, int memberState, int phoneType) {
		this.phoneNumber = phoneNumber;
		this.memberState = memberState;
		this.phoneType = phoneType;
        this.type = 8;
	}

	public ContactInfo(String phoneNumber, int memberState, int phoneType, String name) {
		this.phoneNumber = phoneNumber;
		this.memberState = memberState;
		this.phoneType = phoneType;
		this.name = name;
        this.type = 8;
	}

	public ContactInfo(String id, String name, String phoneNumber, String sourceTag) {
		this.id = id;
        this.name = name;
		this.phoneNumber = phoneNumber;
		this.sourceTag = sourceTag;
		this.type = 8;
	}

	@Override
	public final String toString() {
		return this.phoneNumber;
	}
}
