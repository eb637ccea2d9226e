package com.zenreria.lehu.bean;

/**
 * A contact phone number of t_tempphonenumber waiting to be uploaded.
 */
public class TempContact {
	public String addrId;
	public String phoneNumber;
	public String name;
}
