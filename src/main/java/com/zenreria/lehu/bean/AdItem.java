package com.zenreria.lehu.bean;

/**
 * An ad/favor entry of t_favors (FavorTable). picUrl is the local path of its downloaded picture.
 */
public class AdItem {
	private Integer id;
	private String title;
	private String content;
	private String picUrl;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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

	public String getImageUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
