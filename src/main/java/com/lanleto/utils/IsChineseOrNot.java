package com.lanleto.utils;

/**
 * Tells which charset a scanned code's bytes were in (see FragmentMainActivity.onActivityResult).
 */
public class IsChineseOrNot {

	/** True when str holds a Chinese character or CJK punctuation. */
	public static boolean isChineseCharacter(String str) {
		for (char c : str.toCharArray()) {
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
			if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when a text read byte for byte (ISO-8859-1) holds the UTF-8 bytes of the replacement
	 * character U+FFFD, i.e. the code was written in UTF-8.
	 */
	public static boolean isSpecialCharacter(String str) {
		return str.contains("\u00ef\u00bf\u00bd");
	}
}
