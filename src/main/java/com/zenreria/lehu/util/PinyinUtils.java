/*
 * Turns contact names into search keys. toPinyin gives capitalised full pinyin with '-' after each
 * Han character, toPinyinInitials gives the first letter of each reading, and toT9Digits maps
 * Latin letters to phone keypad digits. Both pinyin methods strip punctuation first, pass ASCII
 * through unchanged and look up only characters above 128 with pinyin4j, taking the first reading
 * of a character that has several.
 */
package com.zenreria.lehu.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 */
public final class PinyinUtils {

	/**
	 * 转换为九宫格拼音<br>
	 * a,b,c-->2<br>
	 * d,e,f-->3<br>
	 * g,h,i-->4<br>
	 * j,k,l-->5<br>
	 * m,n,o-->6<br>
	 * p,q,r,s-->7<br>
	 * t,u,v-->8<br>
	 * w,x,y,z-->9<br>
	 */
	public static String toT9Digits(String convert) {
		// A null or empty input returns "" instead of throwing.
		if(StringUtils.isBlank(convert)){
			return "";
		}
		char chars[] = convert.toCharArray();
		StringBuffer buffer = new StringBuffer();
		// Only ASCII letters are mapped, in either case; digits, Chinese and all other characters
		// are appended unchanged, e.g. "Ab1" gives "221".
		for (char c : chars) {
			// c is the loop's copy, so reassigning it changes only what is appended; e.g. "Zhang"
			// gives "94264".
			switch (c) {
				case 'a':
				case 'A':
				case 'b':
				case 'B':
				case 'c':
				case 'C':
					c = '2';
					break;
				case 'd':
				case 'D':
				case 'e':
				case 'E':
				case 'f':
				case 'F':
					c = '3';
					break;
				case 'g':
				case 'G':
				case 'h':
				case 'H':
				case 'i':
				case 'I':
					c = '4';
					break;
				case 'j':
				case 'J':
				case 'k':
				case 'K':
				case 'l':
				case 'L':
					c = '5';
					break;
				case 'm':
				case 'M':
				case 'n':
				case 'N':
				case 'o':
				case 'O':
					c = '6';
					break;
				case 'p':
				case 'P':
				case 'q':
				case 'Q':
				case 'r':
				case 'R':
				case 's':
				case 'S':
					c = '7';
					break;
				case 't':
				case 'T':
				case 'u':
				case 'U':
				case 'v':
				case 'V':
					c = '8';
					break;
				case 'w':
				case 'W':
				case 'x':
				case 'X':
				case 'y':
				case 'Y':
				case 'z':
				case 'Z':
					c = '9';
					break;
				default:
					break;
			}
			buffer.append(c);
		}
		return buffer.toString();
	}

	/**
	 * 转换为拼音全拼，每个汉字的拼音首字母大写并以-结尾，如 新建123 --> Xin-Jian-123
	 */
	public static String toPinyin(String convert) {
		// Spaces and hyphens are stripped first, so the only '-' in the result are the separators
		// added below. A null input throws here.
		convert = stripPunctuation(convert);
		// Each Han character adds one syllable plus '-', so "新建123" (five characters) becomes the
		// twelve-character "Xin-Jian-123".
		StringBuffer buffer = new StringBuffer();
		char[] chars = convert.toCharArray();
		// Tones are dropped and letters come out in lower case, e.g. 建 gives "jian", which becomes
		// "Jian-" below.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < chars.length; i++) {
			// Only characters above 128 are looked up, so "新建123" gives "Xin-Jian-123". ASCII is
			// copied unchanged.
			if (chars[i] > 128) {
				try {
					String[] array = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
					String pinyin;
					// A character with no pinyin is kept as it is but still gets a trailing '-'.
					if (array == null) {
						// substring(1) of this one-character string is empty, so the result is the
						// character followed by '-'.
						pinyin = chars[i] + "";
					} else {
						// For a character with several readings, only the first one is used.
						pinyin = array[0];
					}
					// 只有a-z的首字母转为大写
					char initial = pinyin.charAt(0);
					// This check is needed because the fallback character may not be a lowercase
					// letter.
					if (initial >= 'a' && initial <= 'z') {
						initial = Character.toUpperCase(initial);
					}
					pinyin = new StringBuilder().append(initial)
							.append(pinyin.substring(1, pinyin.length())).append("-").toString();
					buffer.append(pinyin);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// On this exception nothing is appended, so the character is missing from the
					// result.
					e.printStackTrace();
				}
			} else {
				// ASCII letters keep their case here; only pinyin readings get a capital.
				buffer.append(chars[i]);
			}
		}
		return buffer.toString();
	}

	/**
	 * 得到声母
	 */
	public static String toPinyinInitials(String convert) {
		// A null name throws NullPointerException in stripPunctuation, as in toPinyin.
		convert = stripPunctuation(convert);
		StringBuffer buffer = new StringBuffer();
		char[] chars = convert.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		// UPPERCASE makes the first letter of each reading a capital already, e.g. "新建123" gives
		// "XJ123".
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] > 128) {
				try {
					String[] array = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
					// Unlike toPinyin, a character with no pinyin is dropped here.
					if (array != null) {
						// Only the first letter of the first reading is kept, so 张 (ZHANG) gives
						// Z, and "张三abc" gives "ZSabc".
						buffer.append(array[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				buffer.append(chars[i]);
			}
		}
		return buffer.toString();
	}

	/**
	 * 剥去标点符号
	 */
	private static String stripPunctuation(String name) {
		// Only the listed full-width marks, the ASCII space and the ASCII hyphen are removed;
		// other ASCII punctuation such as '.' or '(' stays and is passed through by the callers.
		return name.replace("《", "").replace("》", "").replace("！", "").replace("￥", "").replace("【", "").replace("】", "")
				.replace("（", "").replace("）", "").replace("－", "").replace("；", "").replace("：", "").replace("”", "")
				.replace("“", "").replace("。", "").replace("，", "").replace("、", "").replace("？", "").replace(" ", "")
				.replace("-", "");
	}
}
