/*
 * Serializable holder of a name with count, slot, maxCount, offset and extra values, read and
 * written through getters and setters; the name constructor sets slot to -1 and maxCount to 7,
 * with count and offset 0.
 */
package com.zenreria.lehu.ui.more;

import java.io.Serializable;

public final class ConfigBean implements Serializable {
	private int count;
	private int slot;
	private String name;
	private int maxCount;
	private int offset;
	private String extra;
	
	/**
	 * Here every field keeps Java's default, so slot starts at 0 rather than -1 and maxCount at 0
	 * rather than 7.
	 */
	public ConfigBean() {}
	
	public ConfigBean(String name) {
		this.slot = -1;
		this.name = name;
		this.maxCount = 7;
		this.count = 0;
		this.offset = 0;
		this.extra = null;
	}

	public final int getOffset() {
		return offset;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getSlot() {
		return slot;
	}

	public final void setSlot(int slot) {
		this.slot = slot;
	}

	public final String getName() {
		return name;
	}

	public final void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public final int getMaxCount() {
		return maxCount;
	}
}
