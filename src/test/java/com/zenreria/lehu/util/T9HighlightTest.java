/*
 * Checks the highlighting that CallLogFormatter.formatCallLog puts on the Spanned it returns.
 * highlighted requires exactly one ForegroundColorSpan and returns the text under it. The cases
 * cover typed digits found in the T9 form of full pinyin, a match on initials where the full
 * pinyin is appended after a space, and a digit run found inside a phone number.
 */
package com.zenreria.lehu.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keypad search: typed digits are matched against the T9 form of the pinyin and highlighted there. */
@RunWith(RobolectricTestRunner.class)
public class T9HighlightTest {

	private static String highlighted(CharSequence text) {
		Spanned s = (Spanned) text;
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		// Asserting a single span means a missing highlight and an extra one both fail.
		assertEquals(1, spans.length);
		return s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString();
	}

	@Test
	public void fullPinyinMatchHighlightsTheTypedSyllable() {
		String pinyin = PinyinUtils.toPinyin("新建");
		String t9 = PinyinUtils.toT9Digits(pinyin);
		assertEquals("Xin-Jian-", pinyin);
		// Each letter becomes its keypad digit and each dash stays in place, so the pinyin and its
		// T9 form line up position by position. Typed 5426 lies at positions 4 to 7 of the digits,
		// which are the letters "Jian".
		assertEquals("946-5426-", t9);
		assertEquals("Jian", highlighted(CallLogFormatter.formatCallLog(pinyin, null, "5426", t9, 2)));
	}

	@Test
	public void initialsMatchHighlightsInitialsAndShowsFullPinyin() {
		CharSequence line = CallLogFormatter.formatCallLog("XJ", "Xin-Jian-", "95", PinyinUtils.toT9Digits("XJ"), 0);
		assertEquals("XJ Xin-Jian-", line.toString());
		assertEquals("XJ", highlighted(line));
	}

	@Test
	public void numberMatchHighlightsDigitsInTheNumber() {
		assertEquals("1234", highlighted(CallLogFormatter.formatCallLog("13812345678", null, "1234", null, 3)));
	}
}
