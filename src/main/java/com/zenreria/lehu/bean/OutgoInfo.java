package com.zenreria.lehu.bean;

/**
 * The outgoing caller-id ("去电显号") service state last read from the server (IsOpenShowPhone).
 */
public final class OutgoInfo {
	/** 1 when the service is subscribed. */
	public static int isHave = -1;
	public static int isOpen = -1;
	public static int isNotice = -1;
	/** End date of the subscription. */
	public static String endTime = "";
}
