package com.zenreria.lehu.bean;

/**
 * A pushed message of t_pushadver (PushAdvertDao).
 */
public class MessageItem {
	private String id;
	private String title;
	private String content;
	private String deadline;
	private String issue;
	private Integer type;
	private int flag;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public Integer getNewType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
