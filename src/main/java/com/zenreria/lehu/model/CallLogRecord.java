package com.zenreria.lehu.model;

import android.graphics.Bitmap;

/**
 * A call-log record: the grouped rows of the call log list, and the latest call with a contact
 * (with the contact's photo) on the home screen.
 */
public class CallLogRecord {
	private int id;
	private String phoneNumber;
	private String name;
	private int callType;
	/** Call date, epoch milliseconds as text. */
	private String date;
	private int count;
	private Bitmap image;
	private String photoId;
	private int contactFlag;
	private int dataFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Bitmap getImage() {
		return image;
	}

	/** Keeps the contact's photo. */
	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setContactFlag(int contactFlag) {
		this.contactFlag = contactFlag;
	}

	public void setDataFlag(int dataFlag) {
		this.dataFlag = dataFlag;
	}
}
