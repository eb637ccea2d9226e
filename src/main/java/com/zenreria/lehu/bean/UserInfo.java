package com.zenreria.lehu.bean;

/**
 * The stored account (t_user): phone number, SIM IMSI and password.
 */
public class UserInfo {
	private String phoneNumber;
	private String imsi;
	private String password;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
