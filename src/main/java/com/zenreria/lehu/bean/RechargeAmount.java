package com.zenreria.lehu.bean;

import java.io.Serializable;

/**
 * A recharge package (PaySuite), cached serialized in czhd_amount.lh. Type 7 rows are group headers.
 */
public class RechargeAmount implements Serializable {
	private static final long serialVersionUID = 1L;

	private int suiteId;
	private String name;
	private String title;
	private int payment;
	/** "1" when the package needs a shipping address. */
	private String isAct;
	private int type;
	private String prompt;
	private String cardFlag;

	public int getSuiteId() {
		return suiteId;
	}

	public void setSuiteId(int suiteId) {
		this.suiteId = suiteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public String getIsAct() {
		return isAct;
	}

	public void setIsAct(String isAct) {
		this.isAct = isAct;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getCardFlag() {
		return cardFlag;
	}

	public void setCardFlag(String cardFlag) {
		this.cardFlag = cardFlag;
	}
}
