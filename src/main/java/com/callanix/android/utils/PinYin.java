/*
 * Replaces each character with its first toneless pinyin reading from pinyin4j and joins the
 * results with no separator. A null string throws NullPointerException.
 */
package com.callanix.android.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYin {
	/**
	 * 汉字转拼音(不带声调, 小写), 非汉字原样保留
	 */
	public static String getPinYin(String hanzi) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// With WITH_V, ü is written as v, so 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder pinyin = new StringBuilder();
		for (char c : hanzi.toCharArray()) {
			String[] all = null;
			try {
				all = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			// A character with several readings keeps only the first. Characters with no reading,
			// such as letters and digits, stay as they are.
			pinyin.append(all != null && all.length > 0 ? all[0] : String.valueOf(c));
		}
		return pinyin.toString();
	}
}
