package com.zenreria.lehu.alipay;

/**
 * Merchant settings of the Alipay payment. Nothing is fixed here: each order answer of the server
 * (Pay/CreateOrder) fills them before the order string is signed, except rsaKey: the answer's
 * private key signs that one order from a local and is not kept here.
 */
public final class PayConfig {

	/** 合作商户ID */
	public static String partnerId = "";

	/** 收款支付宝账号 */
	public static String sellerId = "";

	/** 商户私钥 (PKCS8, Base64); stays empty, see above */
	public static String rsaKey = "";

	/** 支付宝公钥 (Base64) */
	public static String aliPayKey = "";
}
