package com.zenreria.lehu.alipay;

import org.json.JSONObject;

/**
 * The answer of the Alipay service, "resultStatus={9000};memo={...};result={...}". Only status
 * 9000 is a finished payment.
 */
public final class PayResult {

	private String resultStatus;

	public PayResult(String raw) {
		JSONObject json = PayUtils.parseQuery(raw, ";");
		this.resultStatus = json.optString("resultStatus");
	}

	public boolean isSuccess() {
		return "{9000}".equals(resultStatus);
	}
}
