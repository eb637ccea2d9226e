/*
 * Builds the styled second line of a dial-search result by colouring the first place where the
 * typed digits occur, then appending optional plain text after a space.
 */
package com.zenreria.lehu.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 拨号搜索结果第二行的格式化:高亮与输入的数字匹配的部分
 */
public final class CallLogFormatter {

	private static final int HIGHLIGHT_COLOR = 0xFF4484DE;

	/**
	 * @param text      显示的文字(首字母、全拼或号码)
	 * @param text2     跟在后面原样显示的文字(首字母匹配时的全拼),可为null
	 * @param query     输入的数字
	 * @param matchKey  text逐字转成的九宫格数字(PinyinUtils.toT9Digits),号码匹配(类型3)时为null
	 * @param matchType 0/1 首字母匹配,2 全拼匹配,3 号码匹配
	 * @return text中与query对应的部分高亮后的文字
	 */
	public static CharSequence formatCallLog(String text, String text2, String query, String matchKey, int matchType) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		// toT9Digits maps one character to one digit, so an index in matchKey is the same index in text.
		String key = (matchType == 3 || matchKey == null) ? text : matchKey;
		// Example: text "ZS", matchKey "97" and query "7" give start 1 and end 2, so only "S" is
		// coloured; a number match uses text itself as the key. The end check keeps a key longer
		// than text from pushing the span past it.
		if (text != null && key != null && !StringUtils.isBlank(query)) {
			int start = key.indexOf(query);
			int end = start + query.length();
			if (start >= 0 && end <= text.length()) {
				sb.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (text2 != null) {
			sb.append(' ').append(text2);
		}
		return sb;
	}
}
